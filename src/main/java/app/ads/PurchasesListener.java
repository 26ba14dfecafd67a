package app.ads;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Receives the purchases BillingManager found when the product or a subscription is owned.
 */
public interface PurchasesListener {
    /**
     * The wildcard list type lets implementations read purchases but not add to the list.
     */
    void onPurchases(List<? extends Purchase> purchases);
}
