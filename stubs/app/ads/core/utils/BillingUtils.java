// Stand-in for the maker's private ads/premium library (BillingUtils; the code named it under seven
// packages, all pointed here). Premium is the stored flag ActivityUtils keeps, unpaid until a purchase
// (or a test) marks it; there is no ad network here, so no banner or native ad is loaded.
package app.ads.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public final class BillingUtils {
    private static final BillingUtils INSTANCE = new BillingUtils();

    private BillingUtils() {
    }

    public static BillingUtils getInstance(Context context) {
        return INSTANCE;
    }

    public static BillingUtils create(Activity activity) {
        return INSTANCE;
    }

    public static BillingUtils getBillingSession(Activity activity) {
        return INSTANCE;
    }

    // Read from the keys app.util.ActivityUtils writes.
    public static boolean isPremium(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("prefs_premium", false) || preferences.getBoolean("prefs_subscribed", false);
    }

    public void attach(ViewGroup adContainer, Activity activity) {
    }

    public void loadNativeAd(Object adListener, boolean showMedia, UnifiedNativeAdView adView) {
    }

    public void dispose() {
    }
}
