package app.ads;

/**
 * Told by BillingManager when a purchase result is an error, with the billing response code.
 */
public interface PurchaseErrorListener {
    /**
     * responseCode is the billing response code, passed as a plain int.
     */
    void onPurchaseError(int responseCode);
}
