package com.gm.zwyx.billing;

import android.support.annotation.Nullable;

import com.gm.zwyx.activities.MenuActivity;
import com.gm.zwyx.tools.LogEventsTool;
import com.gm.zwyx.utils.SkuDetailsContainer;
import com.gm.zwyx.utils.SponsorCode;

import java.math.BigDecimal;

import standin.BillingStandIn;

/**
 * Talks to the billing service for the menu: subscription state and purchases. Once connected,
 * a user with no subscription is offered one (MenuActivity.tryShowPremiumDialog); a subscriber
 * is told to the menu (userIsPremium), as is a purchase made.
 */
public class ActivityBillingHandler implements BillingStandIn.Listener {
    private static final String SUBSCRIPTION_SKU_TYPE = "subs";

    private final MenuActivity activity;
    private final BillingStandIn billingClient;
    private int billingClientResponseCode = BillingStandIn.DISCONNECTED;

    public ActivityBillingHandler(MenuActivity activity) {
        this.activity = activity;
        billingClient = new BillingStandIn(this);
        billingClient.startConnection();
    }

    @Override
    public void onSetupFinished(int responseCode) {
        billingClientResponseCode = responseCode;
        if (responseCode != BillingStandIn.OK) {
            activity.billingUnavailable();
        } else if (billingClient.querySubscriptions().isEmpty()) {
            activity.tryShowPremiumDialog();
        } else {
            activity.userIsPremium();
        }
    }

    /**
     * -1 or below means billing cannot be used.
     */
    public int getBillingClientResponseCode() {
        return billingClientResponseCode;
    }

    /**
     * Starts the purchase of productId. withSponsorship tells that the buyer is the sponsor of
     * sponsorCode, not the one sponsored.
     */
    public void querySkuDetails(String productId, @Nullable SponsorCode sponsorCode, boolean withSponsorship) {
        BigDecimal price = billingClient.queryPrice(productId);
        if (price == null) {
            activity.showSkuProblemDialog();
            return;
        }
        SkuDetailsContainer container = new SkuDetailsContainer(price, billingClient.getCurrency(),
                productId, SUBSCRIPTION_SKU_TYPE, sponsorCode, withSponsorship);
        activity.setSkuDetailsContainer(container);
        LogEventsTool.addToCart(activity, container);
        billingClient.launchPurchase(activity, productId);
    }

    /**
     * A purchase not made changes nothing: the menu sees it when it comes back to the front.
     */
    @Override
    public void onPurchaseFinished(int responseCode, @Nullable String productId) {
        if (responseCode == BillingStandIn.OK) {
            activity.userIsPremium();
        }
    }
}
