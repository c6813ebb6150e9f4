// Stand-in for Crashlytics Answers' PurchaseEvent.
package com.crashlytics.android.answers;

public class PurchaseEvent extends ItemEvent<PurchaseEvent> {
	public PurchaseEvent putSuccess(boolean success) { return put("success", success); }
}
