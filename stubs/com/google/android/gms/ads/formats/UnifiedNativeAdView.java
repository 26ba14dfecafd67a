// Stand-in for the Google Mobile Ads SDK's UnifiedNativeAdView (play-services-ads with this API is not
// served here): the frame a native ad row is drawn in; with no ad network it stays empty.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class UnifiedNativeAdView extends FrameLayout {
    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
