// Stand-in for Crashlytics Answers' AddToCartEvent.
package com.crashlytics.android.answers;

public class AddToCartEvent extends ItemEvent<AddToCartEvent> {
}
