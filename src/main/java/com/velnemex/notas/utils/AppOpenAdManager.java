/*
 * Loads and shows app-open ads, trying ad units by price floor and stepping down from high to mid
 * to no floor when a unit id is missing or a load fails. On construction it registers as the
 * application's activity-lifecycle callback and as a process lifecycle observer, and each load
 * reports back to it. This lets it track the current activity and whether the app is in the
 * background. A loaded ad is cached for cacheTimeout milliseconds and shown only over an activity
 * whose simple class name is StartActivity, either right after loading or on a later process
 * resume.
 */
package com.velnemex.notas.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import ads.lib.core.floor.FloorType;

public final class AppOpenAdManager extends AppOpenAd.AppOpenAdLoadCallback
        implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    public static final Companion Companion = new Companion();
    private AppOpenAd appOpenAd;
    private final String appOpenId;
    private final Application application;
    /**
     * Age limit in milliseconds for a cached ad; the builder default 14400000 is four hours.
     */
    private final long cacheTimeout;
    private Activity currentActivity;
    private FloorType currentFloorEnum;
    private final String highFloorId;
    /**
     * Set on process pause and cleared only on a resume while StartActivity is current; a freshly
     * loaded ad is not shown while it is set.
     */
    private boolean isInBackground;
    /**
     * Blocks new showAdForFloor calls from the moment an ad is shown until it is dismissed.
     */
    private boolean isShowingAd;
    /**
     * When the current appOpenAd was loaded; its initial 0 makes any age check count as expired.
     */
    private long loadTime;
    private final String midFloorId;
    private final int orientation;
    private final AdRequest adRequest;
    /**
     * Wrapper built by the latest showAdForFloor call, used both to show ads and to report a final
     * load failure.
     */
    private FullScreenContentCallback callback;

    public AppOpenAdManager(Builder builder) {
        super();
        this.application = builder.getApplication();
        this.appOpenId = builder.getAppOpenId();
        this.highFloorId = builder.getHighFloorId();
        this.midFloorId = builder.getMidFloorId();
        this.orientation = builder.getOrientation();
        this.cacheTimeout = builder.getCacheTimeout();
        this.adRequest = builder.getAdRequest();
        // Registering here lets the manager learn the current activity before any ad loads.
        this.application.registerActivityLifecycleCallbacks(this);
        LifecycleOwner processOwner = ProcessLifecycleOwner.get();
        processOwner.getLifecycle().addObserver(this);
    }

    private final void loadAd(String adUnitId) {
        // A cached ad that has not expired blocks a new request, so repeated calls do not stack
        // loads; the manager itself receives the result.
        if (!this.isAdAvailable()) {
            AppOpenAd.load(this.application, adUnitId, this.adRequest, this.orientation, this);
        }
    }

    private final boolean isAdAvailable() {
        return this.appOpenAd != null && !this.isAdExpired();
    }

    private final boolean isAdExpired() {
        // Example: an ad loaded 14400001 ms ago with the default timeout is expired, while one
        // loaded exactly 14400000 ms ago is still valid, since the test is strictly greater.
        long dateDifference = System.currentTimeMillis() - this.loadTime;
        return dateDifference > this.cacheTimeout;
    }

    private final boolean isValidId(String adUnitId) {
        // Null and empty ids count as missing, which triggers the floor fallback.
        return adUnitId != null && adUnitId.length() > 0;
    }


    // Loads the ad unit of the given floor; a floor without an id falls back to the next lower one
    public final void showAdForFloor(FullScreenContentCallback fullScreenContentCallback, FloorType selectedFloorEnum) {
        // Ignored entirely while an ad is on screen, which leaves the stored callback unchanged.
        if (this.isShowingAd) {
            return;
        }

        // Wraps the caller's callback so the manager's own state updates after forwarding; a null
        // caller callback is allowed.
        this.callback = new FullScreenContentCallback() {

            @Override
            public void onAdDismissedFullScreenContent() {
                FullScreenContentCallback listener = fullScreenContentCallback;
                if (listener != null) {
                    listener.onAdDismissedFullScreenContent();
                }

                // Clearing the ad after dismissal means the next call has to load a fresh one.
                AppOpenAdManager.this.isShowingAd = false;
                AppOpenAdManager.this.appOpenAd = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                FullScreenContentCallback listener = fullScreenContentCallback;
                if (listener != null) {
                    listener.onAdFailedToShowFullScreenContent(adError);
                }

            }

            @Override
            public void onAdShowedFullScreenContent() {
                FullScreenContentCallback listener = fullScreenContentCallback;
                if (listener != null) {
                    listener.onAdShowedFullScreenContent();
                }

                AppOpenAdManager.this.isShowingAd = true;
            }
        };
        String adUnitId;
        switch (selectedFloorEnum) {
            case MID_FLOOR:
                currentFloorEnum = FloorType.MID_FLOOR;
                if (isValidId(this.midFloorId)) {
                    adUnitId = midFloorId;
                    this.loadAd(adUnitId);
                } else {
                    // The recursive call passes the wrapper built above, so the new wrapper
                    // forwards to it and the original caller is still reached.
                    this.showAdForFloor(this.callback, FloorType.NO_FLOOR);
                }
                break;
            case HIGH_FLOOR:
                currentFloorEnum = FloorType.HIGH_FLOOR;
                if (isValidId(this.highFloorId)) {
                    adUnitId = highFloorId;
                    this.loadAd(adUnitId);
                } else {
                    this.showAdForFloor(this.callback, FloorType.MID_FLOOR);
                }

                break;
            case NO_FLOOR:
                currentFloorEnum = FloorType.NO_FLOOR;
                // No lower floor exists, so a missing default id ends the attempt without any load
                // or callback.
                if (isValidId(this.appOpenId)) {
                    adUnitId = appOpenId;
                    this.loadAd(adUnitId);
                }

                break;
            default:
                adUnitId = "";
                this.loadAd(adUnitId);
        }

    }

    public static final class Companion {
        private Companion() {
        }
    }

    public static final class Builder {
        private final Application application;
        private long cacheTimeout;
        private AdRequest adRequest;
        private String appOpenId;
        private String highFloorId;
        private String midFloorId;
        private int orientation;

        public Builder(Application application) {
            super();
            this.application = application;
            // Builder defaults: orientation 1 passed to AppOpenAd.load, a four-hour cache and a
            // plain AdRequest; unit ids stay null until set.
            this.orientation = 1;
            this.cacheTimeout = 14400000L;
            this.adRequest = (new AdRequest.Builder()).build();
        }

        public final AppOpenAdManager build() {
            return new AppOpenAdManager(this);
        }

        public final long getCacheTimeout() {
            return this.cacheTimeout;
        }

        public final AdRequest getAdRequest() {
            return this.adRequest;
        }

        public final String getAppOpenId() {
            return this.appOpenId;
        }

        public final Application getApplication() {
            return this.application;
        }

        public final String getHighFloorId() {
            return this.highFloorId;
        }

        public final String getMidFloorId() {
            return this.midFloorId;
        }

        public final int getOrientation() {
            return this.orientation;
        }

        public final Builder setAppOpenId(String appOpenId) {
            this.appOpenId = appOpenId;
            return this;
        }

        public final Builder setHighFloorId(String expensiveAppOpenId) {
            this.highFloorId = expensiveAppOpenId;
            return this;
        }

        public final Builder setMidFloorId(String midAppOpenId) {
            this.midFloorId = midAppOpenId;
            return this;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only clears the reference if the destroyed activity is the tracked one, so an activity
        // that started or resumed since then is kept.
        if (this.currentActivity == activity) {
            this.currentActivity = null;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Start and resume both overwrite the reference, so the latest started or resumed activity
        // is treated as current.
        this.currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    /**
     * On a load failure the next lower floor is tried; when NO_FLOOR fails there is no retry and
     * the callback is told, so the caller goes on without an ad.
     */
    @Override
    public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
        FullScreenContentCallback retryCallback;
        // currentFloorEnum holds the floor of the request that just failed, set by showAdForFloor
        // before the load.
        switch (currentFloorEnum) {
            case MID_FLOOR:
                retryCallback = this.callback;

                this.showAdForFloor(retryCallback, FloorType.NO_FLOOR);
                break;
            case HIGH_FLOOR:
                retryCallback = this.callback;

                this.showAdForFloor(retryCallback, FloorType.MID_FLOOR);
                break;
            case NO_FLOOR:
                this.callback.onAdFailedToShowFullScreenContent(loadAdError);
        }

    }

    @Override
    public void onAppOpenAdLoaded(AppOpenAd ad) {
        Log.d("AppOpenManager", "Ad loaded");
        // This timestamp starts the cacheTimeout window that isAdAvailable checks.
        this.loadTime = System.currentTimeMillis();
        this.appOpenAd = ad;
        if (this.currentActivity != null) {
            Activity activity = this.currentActivity;
            // The ad stays cached even when it is not shown here, so onResume can show it later if
            // it has not expired.
            boolean isStartActivity = "StartActivity".equals(activity.getClass().getSimpleName());
            if (!this.isInBackground && isStartActivity) {
                Activity showActivity = this.currentActivity;
                FullScreenContentCallback showCallback = this.callback;

                ad.show(showActivity, showCallback);
            }
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void onPause() {
        // Marks the app as in the background, so a load that finishes while paused only caches the
        // ad.
        this.isInBackground = true;
    }

    /**
     * A process resume with no tracked activity does nothing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResume() {
        Activity activity = this.currentActivity;
        boolean isStartActivity = activity != null && "StartActivity".equals(activity.getClass().getSimpleName());
        if (this.currentActivity != null) {
            if (isStartActivity) {
                // Returning to any other activity leaves the background flag set.
                this.isInBackground = false;
            }
            if (this.isAdAvailable() && isStartActivity) {
                AppOpenAd ad = this.appOpenAd;
                if (ad != null) {
                    Activity showActivity = this.currentActivity;
                    FullScreenContentCallback showCallback = this.callback;

                    ad.show(showActivity, showCallback);
                }
            }
        }

    }
}
