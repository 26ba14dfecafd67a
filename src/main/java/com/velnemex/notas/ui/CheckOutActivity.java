/*
 * Runs the one-time "premium" in-app purchase. onCreate logs the display event and connects the
 * billing client. A successful setup reads owned purchases and routes them through
 * onPurchasesUpdated, the same handler the client calls after a live purchase. An owned purchase
 * marks premium and shows the button as owned. Otherwise premium is cleared and the product
 * details are fetched, which enables the button and wires it to launch the purchase flow.
 */
package com.velnemex.notas.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.velnemex.notas.ExtensionsKt;
import com.velnemex.notas.R;
import com.velnemex.notas.binding.CheckOutBinding;
import com.velnemex.notas.ui.common.ViewBindingActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.util.ActivityUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

public final class CheckOutActivity extends ViewBindingActivity<CheckOutBinding> implements PurchasesUpdatedListener {
    public static final Companion Companion = new Companion(null);
    /**
     * Lazily built on the first getBillingClient call, which is the startConnection call in
     * onCreate.
     */
    private final Lazy billingClient;

    public CheckOutActivity() {
        // The base activity inflates CheckOutBinding through this reference, so getBinding is
        // available to the callbacks below.
        super(BindingInflater.INSTANCE);

        this.billingClient = LazyKt.lazy(new BillingClientProvider());
    }

    /**
     * Static bridges let the anonymous listener classes reach private members of the activity.
     */
    public static final FirebaseAnalytics access$getAnalytics(CheckOutActivity checkOutActivity) {
        return checkOutActivity.getAnalytics();
    }

    public static final BillingClient access$getBillingClient(CheckOutActivity checkOutActivity) {
        return checkOutActivity.getBillingClient();
    }

    public static final void access$handleConnected(CheckOutActivity checkOutActivity) {
        checkOutActivity.queryPurchases();
    }

    public static final void access$handleSkuDetails(CheckOutActivity checkOutActivity, List list) {
        checkOutActivity.updatePremiumButton(list);
    }

    private final BillingClient getBillingClient() {
        return (BillingClient) this.billingClient.getValue();
    }

    private final void querySkuDetails() {
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add("premium");
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        Intrinsics.checkNotNullExpressionValue(params, "SkuDetailsParams.newBuilder()");
        // Asks only for the one-time product "premium".
        params.setSkusList(skuList).setType("inapp");
        getBillingClient().querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public final void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
                Intrinsics.checkNotNullExpressionValue(result, "result");
                // Response code 0 is OK. Any other code shows the connection error and leaves the
                // button as it is.
                if (result.getResponseCode() == 0) {
                    CheckOutActivity.access$handleSkuDetails(CheckOutActivity.this, list);
                    return;
                }
                ConstraintLayout root = CheckOutActivity.this.getBinding().getRoot();
                Intrinsics.checkNotNullExpressionValue(root, "binding.root");
                ExtensionsKt.snackbar(root, R.string.error_google_play_connection, Snackbar.LENGTH_SHORT, null, null);
            }
        });
    }

    /**
     * Reads owned purchases synchronously and passes them to onPurchasesUpdated, so startup and a
     * finished purchase share one path.
     */
    private final void queryPurchases() {
        Purchase.PurchasesResult result = getBillingClient().queryPurchases("inapp");
        Intrinsics.checkNotNullExpressionValue(result, "billingClient.queryPurch…lingClient.SkuType.INAPP)");
        BillingResult billingResult = result.getBillingResult();
        Intrinsics.checkNotNullExpressionValue(billingResult, "result.billingResult");
        onPurchasesUpdated(billingResult, result.getPurchasesList());
    }

    private final void updatePremiumButton(List<SkuDetails> list) {
        boolean isEmpty;
        if (list != null && !list.isEmpty()) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }
        // A null or empty details list disables the button, so the purchase flow cannot start
        // without product data.
        if (isEmpty) {
            Button button = getBinding().premiumButton;
            Intrinsics.checkNotNullExpressionValue(button, "binding.premiumButtom");
            button.setEnabled(false);
            return;
        }
        // Only the first entry with sku "premium" wires the button. If no entry matches, the
        // button keeps its previous state.
        for (SkuDetails skuDetails : list) {
            if (Intrinsics.areEqual(skuDetails.getSku(), "premium")) {
                Button button2 = getBinding().premiumButton;
                Intrinsics.checkNotNullExpressionValue(button2, "binding.premiumButtom");
                button2.setEnabled(true);
                getBinding().premiumButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        CheckOutActivity.access$getAnalytics(CheckOutActivity.this).logEvent("CHEKOUT_CLICKED", null);
                        // Uses the SkuDetails captured from the loop as the product to buy.
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                        Intrinsics.checkNotNullExpressionValue(flowParams, "BillingFlowParams.newBui…                 .build()");
                        CheckOutActivity.access$getBillingClient(CheckOutActivity.this).launchBillingFlow(CheckOutActivity.this, flowParams);
                    }
                });
                return;
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> list) {
        Intrinsics.checkNotNullParameter(result, "result");
        int responseCode = result.getResponseCode();
        // Codes 0 (OK) and 7 (item already owned) continue. Code 1 (user canceled) returns
        // silently. Any other code shows a short toast.
        if (responseCode != 0 && responseCode != 7) {
            if (responseCode != 1) {
                Toast toast = Toast.makeText(this, R.string.error_google_play_connection, 0);
                toast.show();
                Intrinsics.checkExpressionValueIsNotNull(toast, "Toast\n        .makeText(\u2026         show()\n        }");
            }
            return;
        }
        Purchase premiumPurchase = null;
        if (list != null) {
            for (Purchase purchase : list) {
                // Only the first sku of each purchase is compared, and only PURCHASED counts, so a
                // pending purchase is not treated as owned.
                if (Intrinsics.areEqual(purchase.getSkus().get(0), "premium") && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    premiumPurchase = purchase;
                    break;
                }
            }
        }
        if (premiumPurchase != null) {
            // The premium flag is stored before the button changes, so other screens see premium
            // even if this one closes.
            ActivityUtils.markPremium(getApplicationContext());
            Button button = getBinding().premiumButton;
            button.setEnabled(false);
            button.setText(R.string.owned);
            Intrinsics.checkNotNullExpressionValue(button, "binding.premiumButtom.ap\u2026ed)\n                    }");
        } else {
            // Without an owned purchase the details are fetched again and the stored premium flag
            // is cleared. A purchase still pending therefore removes premium.
            querySkuDetails();
            ActivityUtils.clearPremium(getApplicationContext());
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getAnalytics().logEvent("CHEKOUT_DISPLAYED", null);
        getBillingClient().startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                Intrinsics.checkNotNullParameter(result, "result");
                int responseCode = result.getResponseCode();
                // Purchases are only read after setup succeeds, because the client needs an
                // established connection.
                if (responseCode == 0) {
                    CheckOutActivity.access$handleConnected(CheckOutActivity.this);
                } else if (!CheckOutActivity.this.isFinishing()) {
                    ConstraintLayout root = CheckOutActivity.this.getBinding().getRoot();
                    Intrinsics.checkNotNullExpressionValue(root, "binding.root");
                    ExtensionsKt.snackbar(root, R.string.error_google_play_connection, Snackbar.LENGTH_SHORT, null, null);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only the error is shown. The connection is not started again here.
                if (!CheckOutActivity.this.isFinishing()) {
                    ConstraintLayout root = CheckOutActivity.this.getBinding().getRoot();
                    Intrinsics.checkNotNullExpressionValue(root, "binding.root");
                    ExtensionsKt.snackbar(root, R.string.error_google_play_connection, Snackbar.LENGTH_SHORT, null, null);
                }
            }
        });
        getBinding().closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CheckOutActivity.this.finish();
            }
        });
    }

    /**
     * Empty companion object kept as a static singleton. It holds no state.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Lazy initializer that registers this activity as the purchases listener, so purchase results
     * return to onPurchasesUpdated. Pending purchases are enabled, and onPurchasesUpdated treats
     * them as not owned.
     */
    private final class BillingClientProvider extends Lambda<BillingClient> implements Function0<BillingClient> {
        BillingClientProvider() {
            super(0);
        }

        @Override
        public final BillingClient invoke() {
            return BillingClient.newBuilder(CheckOutActivity.this).setListener(CheckOutActivity.this).enablePendingPurchases().build();
        }
    }
}
