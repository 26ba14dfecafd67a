/*
 * Wraps a Play BillingClient for one activity: it builds the client and connects, and on the first
 * successful setup it queries SKU details for the in-app product and, when subscriptions are
 * enabled, for the subscription. Every query goes through executeWhenConnected. That runs the
 * query at once when the connected flag is set, or otherwise starts a new connection and runs it
 * from the setup callback. Purchase results arrive either pushed through onPurchasesUpdated or
 * pulled by onResume2 via queryPurchases. Both paths end in handlePurchasesResult, which derives
 * owned state, updates the activity through ActivityUtils and notifies whichever listener fields
 * are non-null.
 */
package app.ads;

import android.app.Activity;

import app.config.AdUnitConfig;
import app.ads.core.utils.BillingUtils;
import app.log.Logger;
import app.util.ActivityUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

///
/// Connects to the Play billing client, queries SKU details and purchases and reports them to the listeners.
///

public final class BillingManager implements PurchasesUpdatedListener {
	private PurchaseErrorListener purchaseCallback;
	private ProductPurchaseListener productListener;
	private PurchasesListener purchasesListener;
	private SkuDetailsListener skuDetailsListener;
	private CancelListener cancelListener;
	private BillingClient billingClient;
	/**
	 * Set true only when a setup callback reports OK and false when the service disconnects;
	 * executeWhenConnected reads it to choose between running now and reconnecting.
	 */
	private boolean connected;
	private Activity activity;
	/**
	 * Holds the response code of the latest setup callback; it stays -1 until the first callback
	 * arrives.
	 */
	private int responseCode;

	/**
	 * Connection starts right here, so the SKU detail queries fire as soon as the first setup
	 * succeeds.
	 */
	public BillingManager(Activity activity) {
		responseCode = -1;
		this.activity = activity;
		initBillingClient();
	}

	/**
	 * The billing client calls this for purchase-flow results because initBillingClient registers
	 * this object as its listener.
	 */
	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
		int responseCode = billingResult.getResponseCode();

		handlePurchasesResult(responseCode, purchases);
	}

	/**
	 * Nothing is queried while BillingUtils.isPremium returns true for the activity, or before the
	 * client exists.
	 */
	public void onResume2() {
		Logger.INSTANCE.debug("billingClient", "onResume() ");
		if (billingClient != null) {
			if (!BillingUtils.isPremium(activity)) {
				Logger.INSTANCE.info("billingClient", "billingClient.isInitialized ");
				queryPurchases();
			}
		}
	}

	/**
	 * When disconnected, the callback runs only if the new setup returns OK; on any other code it
	 * is dropped with no retry.
	 */
	private void executeWhenConnected(Function0<Unit> callback) {
			if (connected) {
				callback.invoke();
			} else {
				startConnection(callback);
			}
	}

	/**
	 * A null purchase list always takes the error path, whatever the response code.
	 */
	private void handlePurchasesResult(final int responseCode, final List<Purchase> purchases) {
		Function0<Unit> reportError = new Function0<Unit>() {
			@Override
			public Unit invoke() {
				reportError();
				return Unit.INSTANCE;
			}

			void reportError() {
					if (purchaseCallback != null) {
						purchaseCallback.onPurchaseError(responseCode);
					}

					Logger.INSTANCE.error("billingClient", "error handlePurchasesResult " + responseCode);
					Logger.INSTANCE.error("billingClient", "purchases: " +
							(purchases != null ? CollectionsKt.joinToString(purchases, ", ", "", "", -1, "...",
									purchase -> purchase.getSkus().get(0)) :  null));
			}
		};

		if (purchases != null) {

			switch (responseCode) {
				case BillingClient.BillingResponseCode.OK:
				case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
					Logger.INSTANCE.debug("billingClient", "handlePurchasesResult BillingClient.BillingResponse.OK (or OWNED)");

					// Only the first SKU of each purchase is compared, and a subscription counts
					// only if it is both acknowledged and purchased.
					boolean subscribed = false;
					for (Purchase purchase : purchases) {
						if (Objects.equals(purchase.getSkus().get(0), AdUnitConfig.subscriptionSku) && isPurchased(purchase)) {
							subscribed = true;
							break;
						}
					}

					// With subscriptions disabled, neither onSubscribed nor onNotSubscribed is
					// called, even if a subscription purchase is present.
					if (AdUnitConfig.subsEnabled) {
						if (subscribed) {
							ActivityUtils.onSubscribed(activity);
						} else {
							ActivityUtils.onNotSubscribed(activity);
						}
					}

					// Unlike the subscription check, the product counts as purchased without being
					// acknowledged.
					boolean purchased = false;
					for (Purchase purchase : purchases) {
						if (Objects.equals(purchase.getSkus().get(0), AdUnitConfig.productSku)
								&& purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
							purchased = true;
							break;
						}
					}

					if (purchased) {
						ActivityUtils.onPurchased(activity);
					} else {
						ActivityUtils.onNotPurchased(activity);
					}

					// Listeners hear nothing unless something is owned. For example, an OK result
					// holding only an unrelated SKU calls onNotPurchased and returns here.
					if (!purchased && !(subscribed && AdUnitConfig.subsEnabled)) {
						return;
					}

					if (purchasesListener != null) {
						purchasesListener.onPurchases(purchases);
					}

					// productListener fires once per purchase in the list, not once per result; a
					// list of three purchases calls it three times.
					for (Purchase purchase : purchases) {
						if (productListener != null) {
							productListener.onProductPurchased();
						}

						Logger.INSTANCE.debug("billingClient", "onProductPurchased " + purchase);
					}

					break;

				// User cancellation is reported only to cancelListener, not as an error.
				case BillingClient.BillingResponseCode.USER_CANCELED:
					if (cancelListener != null) {
						cancelListener.onCanceled();
					}

					break;

				// Every other response code, error codes included, goes to purchaseCallback and
				// the error log.
				default:
					reportError.invoke();
			}
		} else {
			reportError.invoke();
		}
	}

	/**
	 * Used only for the subscription check; the product check above tests the purchase state
	 * alone.
	 */
	private boolean isPurchased(Purchase purchase) {
		return purchase.isAcknowledged() && purchase.getPurchaseState() == 1;
	}

	/**
	 * The in-app query always runs; the subscription query is added only when subsEnabled is set.
	 */
	private void querySkuDetails() {
		Function0<Unit> querySkuDetailsInApp = new Function0<Unit>() {
			@Override
			public Unit invoke() {
				querySkuDetailsInApp();
				return Unit.INSTANCE;
			}

			void querySkuDetailsInApp() {
				List<String> skuList = new ArrayList<>();
				skuList.add(AdUnitConfig.productSku);

				SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();
				paramsBuilder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
				// The query is asynchronous. skuDetailsListener receives the list even when the
				// response code is an error, so the list it gets may be null.
				billingClient.querySkuDetailsAsync(paramsBuilder.build(),
					new SkuDetailsResponseListener() {
						@Override
						public final void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
							Logger.INSTANCE.debug("billingClient", "querySkuDetailsAsync ");

							int responseCode = result.getResponseCode();
							Logger.INSTANCE.debug("billingClient", "responseCode " + responseCode);

							if (skuDetailsListener != null) {
								skuDetailsListener.onSkuDetailsInApp(skuDetailsList);
							}

							if (skuDetailsList != null) {
								for (SkuDetails skuDetailsList1 : skuDetailsList) {
									Logger.INSTANCE.debug("billingClient", "skuDetailsList " + (skuDetailsList1 != null ? skuDetailsList1.getDescription() : null));
									Logger.INSTANCE.debug("billingClient", "skuDetailsList " + (skuDetailsList1 != null ? skuDetailsList1.getTitle() : null));
									Logger.INSTANCE.debug("billingClient", "skuDetailsList " + (skuDetailsList1 != null ? skuDetailsList1.getPrice() : null));
									Logger.INSTANCE.debug("billingClient", "skuDetailsList " + (skuDetailsList1 != null ? skuDetailsList1.getSku() : null));
								}
							}
						}
					}
				);
			}
		};

		executeWhenConnected(querySkuDetailsInApp);

		// Returning here skips only the subscription query; the in-app query has already been
		// dispatched.
		if (!AdUnitConfig.subsEnabled) {
			return;
		}

		Function0<Unit> querySkuDetailsSubs = new Function0<Unit>() {
			@Override
			public Unit invoke() {
				querySkuDetailsSubs();
				return Unit.INSTANCE;
			}

			void querySkuDetailsSubs() {
				List<String> skuList = new ArrayList<>();
				skuList.add(AdUnitConfig.subscriptionSku);

				SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();
				paramsBuilder.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
				// Results go to onSkuDetailsSubs rather than onSkuDetailsInApp, so the listener
				// can tell the two kinds apart.
				billingClient.querySkuDetailsAsync(paramsBuilder.build(),
						new SkuDetailsResponseListener() {
							@Override
							public final void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
								Logger.INSTANCE.debug("billingClient", "sub: querySkuDetailsAsync ");

								int responseCode = result.getResponseCode();
								Logger.INSTANCE.debug("billingClient", "sub: responseCode " + responseCode);

								if (skuDetailsListener != null) {
									skuDetailsListener.onSkuDetailsSubs(skuDetailsList);
								}

								if (skuDetailsList != null) {
									for (SkuDetails skuDetailsList1 : skuDetailsList) {
										Logger.INSTANCE.debug("billingClient", "sub: skuDetailsList " + (skuDetailsList1 != null ? skuDetailsList1.getDescription() : null));
										Logger.INSTANCE.debug("billingClient", "sub: skuDetailsList " + (skuDetailsList1 != null ? skuDetailsList1.getTitle() : null));
										Logger.INSTANCE.debug("billingClient", "sub: skuDetailsList " + (skuDetailsList1 != null ? skuDetailsList1.getPrice() : null));
										Logger.INSTANCE.debug("billingClient", "sub: skuDetailsList " + (skuDetailsList1 != null ? skuDetailsList1.getSku() : null));
									}
								}
							}
						}
				);
			}
		};

		executeWhenConnected(querySkuDetailsSubs);
	}


	// Queries the owned in-app items (and subscriptions, if enabled) and handles the result.
	private void queryPurchases() {
		// Runs synchronously inside the callback, so it needs a connected client;
		// executeWhenConnected provides that.
		Function0<Unit> queryPurchasesAsync = new Function0<Unit>() {
			@Override
			public Unit invoke() {
				queryAndHandlePurchases();
				return Unit.INSTANCE;
			}

			void queryAndHandlePurchases() {
				// Query for purchases.
				Purchase.PurchasesResult queryResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);

				// Subscription purchases join the list only when subscriptions are enabled,
				// supported and queried with OK; otherwise only in-app purchases are handled.
				if (AdUnitConfig.subsEnabled) {
					if (isSubscriptionsSupported()) {
						Purchase.PurchasesResult subscriptionsResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);

						if (subscriptionsResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
							// Appends into the list held by the in-app result, so the code passed
							// on below comes from the in-app query alone.
							queryResult.getPurchasesList().addAll(subscriptionsResult.getPurchasesList());
						} else {
							Logger.warn(Logger.INSTANCE, null, "Got an error response trying to query subscriptions", 1, null);
						}
					} else {
						Logger.notice(Logger.INSTANCE, null, "Subscriptions are not supported in this device", 1, null);
					}
				}

				// For example, an OK in-app result plus a failed subscription query is still
				// handled as OK, with in-app purchases only.
				int responseCode = queryResult.getResponseCode();
				List<Purchase> purchases = queryResult.getPurchasesList();

				if (purchases != null) {
					for (Purchase purchase : purchases) {
						Logger.INSTANCE.debug("billingClient", "purchase " + (purchase != null ? purchase.getSkus().get(0) : null));
					}
				}

				handlePurchasesResult(responseCode, purchases);
			}
		};

		executeWhenConnected(queryPurchasesAsync);
	}

	/**
	 * The manager itself is the purchases-updated listener, so purchase-flow results reach
	 * onPurchasesUpdated.
	 */
	private void initBillingClient() {
		billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();

		Function0<Unit> onConnected = new Function0<Unit>() {
			@Override
			public Unit invoke() {
				onConnected();
				return Unit.INSTANCE;
			}

			// Runs only after the first setup reports OK. Because connected is already true by
			// then, both SKU queries execute immediately.
			void onConnected() {
				Logger.INSTANCE.info("billingClient", "BillingClient.BillingResponse.OK ");
				// at first query SkuDetails
				querySkuDetails();
			}
		};

		startConnection(onConnected);
	}

	/**
	 * Each call starts a fresh connection attempt with its own callback, which the listener below
	 * runs only on an OK setup.
	 */
	private void startConnection(final Function0<Unit> callback) {
		Logger.INSTANCE.debug("billingClient", "Starting connection...");
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				int billingResponseCode = billingResult.getResponseCode();
				Logger.INSTANCE.debug("billingClient", "onBillingSetupFinished ");
				Logger.INSTANCE.debug("billingClient", "billingResponseCode " + billingResponseCode + " ");
				if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
					// The billing client is ready. You can query purchases here.
					connected = true;
					callback.invoke();
				}

				// Recorded after the callback so it reflects this setup's outcome, whether or not
				// the callback ran.
				responseCode = billingResponseCode;
			}

			@Override
			public void onBillingServiceDisconnected() {
				Logger.INSTANCE.warning("billingClient", "onBillingServiceDisconnected");
				// Try to restart the connection on the next request to
				// Google Play by calling the startConnection() method.
				connected = false;
			}
		});
	}

	/**
	 * Used only when subscriptions are enabled, just before the subscription purchase query.
	 */
	private boolean isSubscriptionsSupported() {
		BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
		return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
	}

	public PurchaseErrorListener getPurchaseCallback() {
		return purchaseCallback;
	}

	public void setPurchaseCallback(PurchaseErrorListener purchaseCallback) {
		this.purchaseCallback = purchaseCallback;
	}

	public void setProductListener(ProductPurchaseListener productListener) {
		this.productListener = productListener;
	}

	public SkuDetailsListener getSkuDetailsListener() {
		return skuDetailsListener;
	}

	public void setSkuDetailsListener(SkuDetailsListener skuDetailsListener) {
		this.skuDetailsListener = skuDetailsListener;
	}

	public void setCancelListener(CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	/**
	 * Overwrites the stored setup code, which the next setup callback replaces again.
	 */
	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}
}
