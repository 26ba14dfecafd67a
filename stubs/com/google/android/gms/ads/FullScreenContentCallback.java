// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback (play-services-ads with this API is not
// served here): a subclass overrides the events it wants.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
