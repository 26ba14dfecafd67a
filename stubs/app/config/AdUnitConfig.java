// Stand-in for the maker's private billing configuration (app.config.AdUnitConfig): the in-app product and
// subscription SKUs and whether subscriptions are sold.
package app.config;

public final class AdUnitConfig {
    public static String productSku;
    public static String subscriptionSku;
    public static boolean subsEnabled;

    private AdUnitConfig() {
    }
}
