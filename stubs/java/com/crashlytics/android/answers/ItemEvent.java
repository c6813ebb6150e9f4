// Stand-in for Crashlytics Answers' item events: the attributes, kept in a map.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public abstract class ItemEvent<T extends ItemEvent<T>> {
	public final Map<String, Object> attributes = new HashMap<>();

	/**
	 * Keeps any value as given, null included; Answers checks each value and drops nulls.
	 */
	T put(String key, Object value) {
		attributes.put(key, value);
		return (T) this;
	}

	public T putItemPrice(BigDecimal price) { return put("itemPrice", price); }

	public T putCurrency(Currency currency) { return put("currency", currency); }

	public T putItemName(String name) { return put("itemName", name); }

	public T putItemType(String type) { return put("itemType", type); }

	public T putItemId(String id) { return put("itemId", id); }
}
