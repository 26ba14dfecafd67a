/*
 * Robolectric tests follow the app's start flow. The splash hands over either to Home or to the
 * internet check screen, and Home's drawer sets the night theme. Each test builds an activity,
 * reads the intent it started through its shadow, then builds the next activity from that intent,
 * so the chain is followed one screen at a time. nextActivity is the shared wait: it mixes real
 * sleeps for other threads with simulated main-looper time. A listening local ServerSocket passes
 * its port to AppTestRule.online, so the online case lasts only inside that socket's use block.
 */
package com.velnemex.notas.ui.init

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth
import com.velnemex.notas.AppTestRule
import com.velnemex.notas.MainApp
import com.velnemex.notas.R
import com.velnemex.notas.ui.HomeActivity2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.ServerSocket
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val app = AppTestRule()

    /** Lets the app run (background threads in real time, the main looper in simulated time) until it starts an activity. */
    private fun nextActivity(activity: Activity): Intent? {
        // The loop runs at most 200 rounds of 20 ms real sleep plus 200 ms of looper time. That is
        // about 4 s of wall time and 40 s of simulated main-thread time before it gives up.
        repeat(200) {
            // The real sleep lets work on background threads move on; idling the looper alone
            // would not wait for it.
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            // nextStartedActivity removes the intent it returns, so the first one found is handed
            // back at once and a later call sees only newer starts.
            shadowOf(activity).nextStartedActivity?.let { return it }
        }
        // Null means nothing was started within the whole budget. Callers either assert on that or
        // fail on !!.
        return null
    }

    @Test
    fun splashGivesWayToHomeWhereAnAnonymousUserIsSignedIn() {
        // Port 0 makes the OS pick a free port. The socket stays bound only inside use, so the
        // online state tied to its port holds just for this block.
        ServerSocket(0).use { network ->
            AppTestRule.online(network.localPort)
            val splash = Robolectric.buildActivity(StartActivity::class.java).setup()
            val start = splash.get()
            // The !! fails the test when the splash starts nothing within nextActivity's wait.
            val home = nextActivity(start)!!
            assertEquals(HomeActivity2::class.java.name, home.component!!.className)
            assertTrue(start.isFinishing)
            // the ad got no fill: the finished splash, once destroyed, opens Home no second time
            splash.pause().stop().destroy()
            // Idling runs anything the destroy posted, so a late second start of Home would be
            // queued before the next check.
            shadowOf(Looper.getMainLooper()).idle()
            // Home's intent was already taken by nextActivity, so null here means no new start
            // came after the destroy.
            assertEquals(null, shadowOf(start).nextStartedActivity)

            // Home is built from the very intent the splash started, so it gets the same extras.
            Robolectric.buildActivity(HomeActivity2::class.java, home).setup()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(FirebaseAuth.getInstance().currentUser!!.isAnonymous)
        }
    }

    @Test
    fun offlineFirstStartShowsTheInternetCheckWhichRetriesAndCloses() {
        // This start runs outside any ServerSocket block, and the test expects the internet check
        // screen instead of Home.
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        val check = nextActivity(start)!!
        assertEquals(InternetCheckActivity::class.java.name, check.component!!.className)

        val screenController = Robolectric.buildActivity(InternetCheckActivity::class.java, check).setup()
        val screen = screenController.get()
        // A retry while still offline must start nothing during the whole wait and leave the retry
        // button on screen.
        screen.findViewById<TextView>(R.id.tryAgain).performClick()
        assertEquals(null, nextActivity(screen))
        assertTrue(screen.findViewById<TextView>(R.id.tryAgain).isShown)

        ServerSocket(0).use { network ->
            AppTestRule.online(network.localPort)
            screen.findViewById<TextView>(R.id.tryAgain).performClick()
            // Once online, the retry is expected to start the splash again.
            val restart = nextActivity(screen)!!
            assertEquals(StartActivity::class.java.name, restart.component!!.className)
            // the check screen is destroyed once the new splash is on screen: an ad that loads then shows there
            val splash = Robolectric.buildActivity(StartActivity::class.java, restart).setup().get()
            // The check screen is destroyed only after the new splash exists, matching the order
            // the comment above describes.
            screenController.pause().stop().destroy()
            var shownOn: Activity? = null
            (splash.application as MainApp).appOpenAdManager.onAppOpenAdLoaded(object : AppOpenAd() {
                override fun show(activity: Activity, callback: FullScreenContentCallback?) { shownOn = activity }
            })
            assertEquals(splash, shownOn)
        }

        // A new check screen is built from the same intent after the socket is closed, only to
        // test the close button.
        val again = Robolectric.buildActivity(InternetCheckActivity::class.java, check).setup().get()
        again.findViewById<TextView>(R.id.closeButton).performClick()
        assertTrue(again.isFinishing)
    }

    @Test
    fun themeChosenInTheDrawerIsStoredAndApplied() {
        val home = Robolectric.buildActivity(HomeActivity2::class.java).setup().get()
        // performIdentifierAction runs the drawer item's handler as a tap would, without opening
        // the drawer.
        home.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_dark_mode, 0)
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        shadowOf(Looper.getMainLooper()).idle()
        // The test expects the row at position 1 of the theme dialog to be the dark choice.
        dialog.listView.performItemClick(dialog.listView.getChildAt(1), 1, 1)
        shadowOf(Looper.getMainLooper()).idle()

        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        // The choice is stored under THEME in the default shared preferences and applied to
        // AppCompatDelegate's default night mode.
        assertEquals("DARK", prefs.getString("THEME", null))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }
}
