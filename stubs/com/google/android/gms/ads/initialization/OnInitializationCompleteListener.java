// Stand-in for the Google Mobile Ads SDK's OnInitializationCompleteListener (play-services-ads with this API
// is not served here).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
