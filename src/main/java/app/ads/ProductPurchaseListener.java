package app.ads;

/**
 * Told by BillingManager when the in-app product (or an enabled subscription) is owned.
 */
public interface ProductPurchaseListener {
    /**
     * Carries no purchase data; PurchasesListener receives the purchases themselves.
     */
    void onProductPurchased();
}
