/*
 * Activity base that sets up shared services in onCreate: default shared preferences, a
 * NoteDatabaseHelper, the instance from BillingUtils.getInstance, and a BillingManager that
 * reports to this activity. It also reports start and stop to Google Analytics. The billing
 * callbacks here have empty bodies, so subclasses override only the ones they handle. onResume
 * depends on onCreate having created billingHelper.
 */
package com.velnemex.notas.ui.common;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.SkuDetails;
import com.velnemex.notas.MainApp;
import com.velnemex.notas.data.local.NoteDatabaseHelper;
import com.google.android.gms.analytics.GoogleAnalytics;

import app.ads.BillingManager;
import app.ads.CancelListener;
import app.ads.ProductPurchaseListener;
import app.ads.PurchaseErrorListener;
import app.ads.SkuDetailsListener;
import app.ads.core.utils.BillingUtils;

import java.util.List;

public class TrackedBaseActivity extends AppCompatActivity implements SkuDetailsListener, ProductPurchaseListener, CancelListener,
        PurchaseErrorListener {

    protected BillingManager billingHelper;
    protected BillingUtils billingClient;
    protected SharedPreferences preferences;
    protected NoteDatabaseHelper databaseHelper;

    @Override
    public void onSkuDetailsInApp(List<? extends SkuDetails> skuDetails) {

    }

    @Override
    public void onProductPurchased() {

    }

    @Override
    public void onSkuDetailsSubs(List<? extends SkuDetails> skuDetails) {

    }

    @Override
    public void onPurchaseError(int responseCode) {

    }

    @Override
    public void onCanceled() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainApp) getApplication()).getTracker(MainApp.TrackerId.APP_TRACKER);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Keeps a helper that was already assigned, for example by a subclass field initializer,
        // instead of replacing it.
        if (databaseHelper == null)
            databaseHelper = new NoteDatabaseHelper(this);
        billingClient = BillingUtils.getInstance(this);
        billingHelper = new BillingManager(this);
        // Each setter registers this activity, so its overrides of the billing callbacks receive
        // the manager's events.
        billingHelper.setSkuDetailsListener(this);
        billingHelper.setProductListener(this);
        billingHelper.setPurchaseCallback(this);
        billingHelper.setCancelListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // billingHelper is created in onCreate, which the lifecycle always runs before onResume.
        billingHelper.onResume2();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        // try/finally makes super.onStop run even if the analytics report throws; that exception
        // still propagates afterwards.
        try {
            GoogleAnalytics.getInstance(this).reportActivityStop(this);
        } finally {
            super.onStop();
        }
    }
}
