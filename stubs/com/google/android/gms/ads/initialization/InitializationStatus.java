// Stand-in for the Google Mobile Ads SDK's InitializationStatus (play-services-ads with this API is not
// served here); the app only passes it on.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
