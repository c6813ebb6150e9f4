package com.gm.zwyx.billing;

import android.support.annotation.Nullable;

import com.gm.zwyx.activities.MenuActivity;
import com.gm.zwyx.utils.SponsorCode;

/**
 * Talks to the billing service for the menu: subscription state and purchases.
 */
public class ActivityBillingHandler {
    private final MenuActivity activity;

    public ActivityBillingHandler(MenuActivity activity) {
        this.activity = activity;
        // TODO(online)
    }

    /**
     * -1 or below means billing cannot be used.
     */
    public int getBillingClientResponseCode() {
        // TODO(online)
        return 0;
    }

    public void querySkuDetails(String productId, @Nullable SponsorCode sponsorCode, boolean withSponsorship) {
        // TODO(online)
    }
}
