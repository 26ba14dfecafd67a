// Stand-in for the Google Mobile Ads SDK's LoadAdError (play-services-ads with this API is not served here).
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
