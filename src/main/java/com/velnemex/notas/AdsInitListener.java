/*
 * Supplies one shared, stateless callback for the ads SDK's initialization-complete event that
 * ignores the reported status.
 */
package com.velnemex.notas;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

final class AdsInitListener
implements OnInitializationCompleteListener {
  /**
   * This shared instance is what MainApp passes to MobileAds.initialize; it has no state, so one
   * object serves every call.
   */
  public static final AdsInitListener INSTANCE = new AdsInitListener();

  @Override
  public final void onInitializationComplete(InitializationStatus initializationStatus) {
  }
}
