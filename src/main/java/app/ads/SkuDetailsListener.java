package app.ads;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Receives the SKU details BillingManager queried: in-app products, and subscriptions when enabled.
 */
public interface SkuDetailsListener {
    /**
     * In-app product details arrive here.
     */
    void onSkuDetailsInApp(List<? extends SkuDetails> skuDetails);

    /**
     * Subscription details come through this separate method.
     */
    void onSkuDetailsSubs(List<? extends SkuDetails> skuDetails);
}
