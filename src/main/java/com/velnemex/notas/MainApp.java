/*
 * Sets up the app process at launch: onCreate starts Koin, applies the saved night-mode theme,
 * assigns static settings, initializes the ads SDK and builds the app-open ad manager. Analytics
 * trackers are created lazily for each TrackerId and cached in a map guarded by the instance lock.
 * The ad manager field is set only at the end of onCreate.
 */
package com.velnemex.notas;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.preference.PreferenceManager;

import com.velnemex.notas.di.RepositoryModule;
import com.velnemex.notas.di.FirebaseModuleKt;
import com.velnemex.notas.di.PreferencesModuleKt;
import com.velnemex.notas.di.ViewModelModuleKt;
import com.velnemex.notas.domain.LocalModule;
import com.velnemex.notas.ui.init.StartActivity;
import com.velnemex.notas.utils.AppOpenAdManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.KoinApplication;
import org.koin.core.context.DefaultContextExtKt;

import java.util.HashMap;

public final class MainApp
extends Application {
  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  /**
   * These are the keys of the tracker cache; only GLOBAL_TRACKER is built from a property id
   * string, and the other two share the XML configuration.
   */
  public static enum TrackerId {
    APP_TRACKER,
    GLOBAL_TRACKER,
    ECOMMERCE_TRACKER
  }

  public static final Companion Companion = new Companion(null);

  /**
   * Assigned by setupAdManager at the end of onCreate and read through getAppOpenAdManager.
   */
  private AppOpenAdManager appOpenAdManager;
  /**
   * Holds at most one Tracker per id, filled lazily by getTracker; the shown code touches it only
   * inside that synchronized method.
   */
  private HashMap<TrackerId, Tracker> trackers = new HashMap();

  /**
   * Builds the app-open ad manager with this application as its context and stores it for
   * getAppOpenAdManager.
   */
  private final void setupAdManager() {
    this.appOpenAdManager = new AppOpenAdManager.Builder(this).setAppOpenId("ca-app-pub-3940256099942544/3419835294").setHighFloorId("ca-app-pub-3940256099942544/3419835294").setMidFloorId("ca-app-pub-3940256099942544/3419835294").build();
    this.appOpenAdManager = new AppOpenAdManager.Builder(this).setAppOpenId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX").setHighFloorId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX").setMidFloorId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX").build();
  }

  /**
   * Maps a stored theme name to an AppCompat default night mode, for example DARK to
   * MODE_NIGHT_YES. Matching is case-sensitive, so a name such as "dark" or any unknown value hits
   * default and leaves the current mode unchanged.
   */
  private final void applyTheme(String theme) {
    switch (theme) {
      default: {
        break;
      }
      case "LIGHT": {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        break;
      }
      case "DARK": {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        break;
      }
      case "BATTERY_SAVER": {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
        break;
      }
      case "SYSTEM_DEFAULT": {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
      }
    }
  }

  /**
   * Called before setupAdManager has run, this throws Kotlin's uninitialized-property exception
   * instead of returning null.
   */
  public final AppOpenAdManager getAppOpenAdManager() {
    AppOpenAdManager appOpenAdManager = this.appOpenAdManager;
    if (appOpenAdManager == null) {
      Intrinsics.throwUninitializedPropertyAccessException("appOpenAdManager");
    }
    return appOpenAdManager;
  }

  @Override
  protected void attachBaseContext(Context context) {
    Intrinsics.checkNotNullParameter(context, "base");
    // MultiDex.install runs after super, so the base context is already attached.
    super.attachBaseContext(context);
    MultiDex.install(this);
  }

  /**
   * Creates a tracker on first request for an id and returns the cached one afterwards. Being
   * synchronized keeps two threads asking for the same id from both creating one. APP_TRACKER and
   * ECOMMERCE_TRACKER take the default branch and are built from R.xml.app_tracker.
   */
  public final synchronized Tracker getTracker(TrackerId trackerId) {
    Tracker tracker;
    Intrinsics.checkNotNullParameter(trackerId, "trackerId");
    if (!this.trackers.containsKey(trackerId)) {
      GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
      switch (trackerId) {
        default: {
          tracker = analytics.newTracker(R.xml.app_tracker);
          break;
        }
        case GLOBAL_TRACKER: {
          tracker = analytics.newTracker("UA-XXXXXXXX-X");
        }
      }
      // Fails fast if the analytics library returned null, so a null tracker is never cached.
      Intrinsics.checkNotNullExpressionValue(tracker, "t");
      this.trackers.put(trackerId, tracker);
    }

    return this.trackers.get(trackerId);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Koin setup: registers the application context and the app's modules
    final class KoinDeclaration extends Lambda implements Function1 {
      KoinDeclaration() {
        super(1);
      }

      /**
       * The modules are registered in this order: preferences plus Firebase, then view models,
       * repository and local, all after the Android context has been set.
       */
      public final void configure(KoinApplication koinApp) {
        Intrinsics.checkNotNullParameter(koinApp, "$receiver");
        KoinExtKt.androidContext(koinApp, MainApp.this);
        koinApp.modules(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(PreferencesModuleKt.getPreferencesModule().plus(FirebaseModuleKt.getFirebaseModule()), ViewModelModuleKt.getViewModelModule()), RepositoryModule.getModule()), LocalModule.getModule()));
      }

      @Override
      public Object invoke(Object o) {
        // Koin calls this with the KoinApplication as receiver, and returning Unit satisfies the
        // Function1 contract.
        configure((KoinApplication) o);
        return Unit.INSTANCE;
      }
    }
    // Started right after super.onCreate, so the container is ready before the rest of startup and
    // before any activity runs.
    DefaultContextExtKt.startKoin(new KoinDeclaration());
    d.c.a.b.b_2 notificationConfig = d.c.a.b.b_2.c;
    notificationConfig.b(R.drawable.ic_notif_note);
    notificationConfig.a(StartActivity.class);
    // Falls back to SYSTEM_DEFAULT when no theme is stored. Applying the theme here, before any
    // activity is created, lets the first screen open in the chosen mode.
    String theme = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).getString("THEME", "SYSTEM_DEFAULT");
    // A null result skips applyTheme, whose switch on a String would throw on null.
    if (theme != null) {
      this.applyTheme(theme);
    }
    // Each of these static settings is assigned before the ads SDK is initialized and the ad
    // manager is built below.
    d.b.a.d.a.b = "ca-app-pub-3940256099942544~3347511713";
    d.b.a.d.a.c = "ca-app-pub-3940256099942544/1033173712";
    d.b.a.d.a.e = "ca-app-pub-3940256099942544/1033173712";
    d.b.a.d.a.f = "ca-app-pub-3940256099942544/2247696110";
    d.b.a.d.a.h = "ca-app-pub-3940256099942544/2247696110";
    d.b.a.d.a.i = "ca-app-pub-3940256099942544/6300978111";
    d.b.a.d.a.j = "ca-app-pub-3940256099942544/6300978111";
    d.b.a.d.a.k = "ca-app-pub-3940256099942544/6300978111";
    app.config.AdUnitConfig.productSku = "premium";
    d.b.a.d.a.p = false;
    d.b.a.d.a.o = "notas_";
    d.b.a.d.a.a = R.drawable.ic_logo_white;
    d.b.a.d.a.t = false;
    d.b.a.d.a.b = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
    d.b.a.d.a.c = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    d.b.a.d.a.d = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    d.b.a.d.a.e = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    d.b.a.d.a.f = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    d.b.a.d.a.g = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    d.b.a.d.a.h = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    d.b.a.d.a.i = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    d.b.a.d.a.j = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    d.b.a.d.a.k = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    app.config.AdUnitConfig.productSku = "premium";
    d.b.a.d.a.t = false;
    // The ads SDK initializes asynchronously, and AdsInitListener ignores the completion status,
    // so startup does not wait on it.
    MobileAds.initialize(this, AdsInitListener.INSTANCE);
    // This runs last, so getAppOpenAdManager only succeeds once onCreate has finished.
    this.setupAdManager();
  }

}
