/*
 * Carries the details of one purchasable item as fields set once in the constructor and never
 * changed. These are its price, an optional currency, the SKU id and type, an optional sponsor
 * code, and a flag marking sponsor items.
 */
package com.gm.zwyx.utils;

import android.support.annotation.Nullable;

import java.math.BigDecimal;
import java.util.Currency;

public class SkuDetailsContainer {
    public final BigDecimal price;
    /**
     * The currency may be null, so callers must check it before formatting the price with it.
     */
    @Nullable
    private final Currency currency;
    public final String skuId;
    public final String skuType;
    @Nullable
    private final SponsorCode sponsorCode;
    private final boolean isSponsor;

    public SkuDetailsContainer(BigDecimal price, @Nullable Currency currency, String skuId, String skuType, @Nullable SponsorCode sponsorCode, boolean isSponsor) {
        this.price = price;
        this.currency = currency;
        this.skuId = skuId;
        this.skuType = skuType;
        this.sponsorCode = sponsorCode;
        this.isSponsor = isSponsor;
    }

    @Nullable
    public Currency getCurrency() {
        return currency;
    }

    @Nullable
    public SponsorCode getSponsorCode() {
        return sponsorCode;
    }

    public boolean isSponsor() {
        return isSponsor;
    }
}
