/*
 * Follows the routes into the purchase screen and checks premium status as BillingUtils reports
 * it. No Play Store answers under Robolectric, so the checkout screen is expected to show its
 * connection error. A purchase attempt then leaves the user unpaid and starts nothing. Premium is
 * granted by passing BillingManager a purchase update directly, and the last test marks premium
 * first to check that the About screen hides its upsell.
 */
package com.velnemex.notas.ui

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.ads.BillingManager
import app.ads.core.utils.BillingUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import app.util.ActivityUtils
import com.velnemex.notas.AppTestRule
import com.velnemex.notas.R
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper.getMainLooper

@RunWith(RobolectricTestRunner::class)
class PremiumTest {
    @get:Rule val rule = AppTestRule()

    /**
     * The Java result is assigned to a non-null Intent, so this throws if the activity started
     * nothing.
     */
    private fun nextStarted(activity: android.app.Activity): Intent = shadowOf(activity).nextStartedActivity

    @Test
    fun drawerPremiumItemOpensPurchaseScreenAndAttemptEndsUnpaid() {
        val home = Robolectric.buildActivity(HomeActivity2::class.java).setup().get()
        shadowOf(getMainLooper()).idle()
        // Runs the drawer item's action directly, without opening the drawer.
        home.findViewById<NavigationView>(R.id.navigationView)!!.menu.performIdentifierAction(R.id.nav_premium, 0)
        val started = nextStarted(home)
        assertEquals(CheckOutActivity::class.java.name, started.component!!.className)

        // No Play Store here: billing answers unavailable and the screen says so.
        val checkout = Robolectric.buildActivity(CheckOutActivity::class.java, started).setup().get()
        shadowOf(getMainLooper()).idle()
        // The search starts from the decor view, so the snackbar's text is found anywhere in the
        // window.
        val message = checkout.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(checkout.getString(R.string.error_google_play_connection), message!!.text.toString())
        checkout.findViewById<View>(R.id.premiumButtom)!!.performClick()
        shadowOf(getMainLooper()).idle()
        assertFalse(BillingUtils.isPremium(checkout))
        // The failed attempt starts no further activity.
        assertNull(shadowOf(checkout).nextStartedActivity)
    }

    @Test
    fun ownedPremiumProductMakesTheUserPremiumAndAnotherProductDoesNot() {
        val home = Robolectric.buildActivity(HomeActivity2::class.java).setup().get()
        val billing = BillingManager(home)
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        // as the billing library delivers an owned in-app product
        fun owned(product: String) = Purchase("""{"productId":"$product","purchaseState":0,"purchaseToken":"token-$product"}""", "")

        billing.onPurchasesUpdated(ok, listOf(owned("remove_ads")))
        // An owned product other than premium does not make the user premium.
        assertFalse(BillingUtils.isPremium(home))
        billing.onPurchasesUpdated(ok, listOf(owned("premium")))
        assertTrue(BillingUtils.isPremium(home))
    }

    @Test
    fun aboutOpensPurchaseScreenAndPrivacyPolicy() {
        val about = Robolectric.buildActivity(AboutAppActivity::class.java).setup().get()
        about.findViewById<View>(R.id.premium_button)!!.performClick()
        assertEquals(CheckOutActivity::class.java.name, nextStarted(about).component!!.className)
        about.findViewById<View>(R.id.privacy_policy)!!.performClick()
        val started = nextStarted(about)
        assertEquals(PrivacyPolicyActivity::class.java.name, started.component!!.className)

        // Robolectric's WebView records the URL without loading it.
        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java, started).setup().get()
        val webView = policy.findViewById<WebView>(R.id.webView)
        // The privacy screen loads its policy page as soon as it is set up.
        assertEquals("https://notes-app.example/politica-privacidade/", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun premiumUserSeesNoUpsell() {
        ActivityUtils.markPremium(RuntimeEnvironment.getApplication())
        val about = Robolectric.buildActivity(AboutAppActivity::class.java).setup().get()
        for (id in intArrayOf(R.id.premium_image, R.id.premium_text, R.id.premium_button)) {
            // With premium marked before the screen is built, the upsell image, text and button
            // are all gone.
            assertEquals(View.GONE, about.findViewById<View>(id)!!.visibility)
        }
    }
}
