// Stand-in for Google Play billing (not served here): the small client that ActivityBillingHandler
// talks to. It answers as for a user who has no subscription and whose purchases are not made,
// with the products' prices; only a test's own call (answerForTests) makes it answer paid or
// unavailable. A purchase goes through PurchaseActivity, which stands for the store's purchase
// screen: the app is paused, then resumed with the answer.
package standin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillingStandIn {
	public static final int DISCONNECTED = -1;
	public static final int OK = 0;
	public static final int NOT_PURCHASED = 1;
	public static final int UNAVAILABLE = 3;

	public interface Listener {
		void onSetupFinished(int responseCode);

		void onPurchaseFinished(int responseCode, @Nullable String productId);
	}

	/** The subscriptions sold, with their prices in euros. */
	private static final Map<String, String> PRICES = new HashMap<>();
	static {
		PRICES.put("zwyx_pro_monthly_subscription", "2.00");
		PRICES.put("zwyx_pro_yearly_subscription", "16.00");
		PRICES.put("zwyx_pro_yearly_50_percent_subscription", "8.00");
		PRICES.put("zwyx_pro_yearly_100_percent_subscription", "1.00");
	}

	private static boolean answersPaid = false;
	private static boolean available = true;
	/** The subscriptions bought, as the store keeps them for the user from one start to the next. */
	private static final Set<String> subscriptions = new HashSet<>();
	@Nullable private static Listener purchaseListener;

	private final Listener listener;

	/** For tests only: how the stand-in answers from now on; the subscriptions bought are forgotten. */
	public static void answerForTests(boolean paid, boolean billingAvailable) {
		answersPaid = paid;
		available = billingAvailable;
		subscriptions.clear();
	}

	public BillingStandIn(Listener listener) {
		this.listener = listener;
	}

	/** The answer comes later on the main thread, as from a service. */
	public void startConnection() {
		new Handler(Looper.getMainLooper()).post(() -> listener.onSetupFinished(available ? OK : UNAVAILABLE));
	}

	public List<String> querySubscriptions() {
		return new ArrayList<>(subscriptions);
	}

	@Nullable
	public BigDecimal queryPrice(String productId) {
		String price = PRICES.get(productId);
		return price == null ? null : new BigDecimal(price);
	}

	public Currency getCurrency() {
		return Currency.getInstance("EUR");
	}

	public void launchPurchase(Activity activity, String productId) {
		purchaseListener = listener;
		activity.startActivity(new Intent(activity, PurchaseActivity.class).putExtra("product_id", productId));
	}

	private static void purchaseAsked(String productId) {
		Listener listener = purchaseListener;
		purchaseListener = null;
		if (listener == null) {
			return;
		}
		if (answersPaid) {
			subscriptions.add(productId);
			listener.onPurchaseFinished(OK, productId);
		} else {
			listener.onPurchaseFinished(NOT_PURCHASED, null);
		}
	}

	/** The store's purchase screen: it gives its answer and closes. */
	public static class PurchaseActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			purchaseAsked(getIntent().getStringExtra("product_id"));
			finish();
		}
	}
}
