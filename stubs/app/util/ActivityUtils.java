// Stand-in for the maker's private premium store (ActivityUtils; the code named it under three packages,
// all pointed here): the purchase and subscription flags in the default preferences that
// app.ads.core.utils.BillingUtils.isPremium reads.
package app.util;

import android.app.Activity;
import android.content.Context;

import androidx.preference.PreferenceManager;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static void markPremium(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prefs_premium", true).apply();
    }

    public static void clearPremium(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prefs_premium", false).apply();
    }

    public static void onPurchased(Activity activity) {
        markPremium(activity);
    }

    public static void onNotPurchased(Activity activity) {
        clearPremium(activity);
    }

    public static void onSubscribed(Activity activity) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("prefs_subscribed", true).apply();
    }

    public static void onNotSubscribed(Activity activity) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("prefs_subscribed", false).apply();
    }
}
