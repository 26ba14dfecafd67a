package app.ads;

/**
 * Told by BillingManager when the user cancels a purchase.
 */
public interface CancelListener {
    /**
     * Takes no arguments, so the listener learns only that a cancel happened.
     */
    void onCanceled();
}
