// Stand-in for Crashlytics Answers (not served): records the events it is given, sends nothing.
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

public class Answers {
	private static final Answers instance = new Answers();
	public final List<ItemEvent<?>> events = new ArrayList<>();

	public static Answers getInstance() { return instance; }

	public void logAddToCart(AddToCartEvent event) { events.add(event); }

	public void logPurchase(PurchaseEvent event) { events.add(event); }
}
