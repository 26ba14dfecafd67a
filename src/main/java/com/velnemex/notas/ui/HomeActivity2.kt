/*
 * Hosts the main notes screen: a drawer activity that shows the notes list through a navigation
 * host, opens the note editor, and keeps premium, sign-in, rating-prompt and theme state in step
 * with shared preferences, analytics and Firestore. onCreate wires the ad container, the billing
 * connection, the toolbar and the drawer, then the new-note button and an observer on the view
 * model's refreshing flag. onResume refreshes the drawer header and signs in anonymously when no
 * user exists, then runs the database migration. Purchase results from the startup query and from
 * purchase updates both go through handlePurchaseResult. Counts of saved and searched notes live
 * in default preferences and are reset whenever the rating sheet is shown, and drawer choices
 * filter the current NotesListFragment from coroutines on the activity's own main-thread scope.
 */
package com.velnemex.notas.ui

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Spinner

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.preference.PreferenceManager

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.bumptech.glide.Glide
import com.velnemex.notas.R
import com.velnemex.notas.checkForGooglePlayServices
import com.velnemex.notas.createVectorDrawable
import com.velnemex.notas.snackbar
import com.velnemex.notas.setTintCompat
import com.velnemex.notas.data.local.DatabaseMigration
import com.velnemex.notas.note.Note
import com.velnemex.notas.data.note.FirestoreNoteSource
import com.velnemex.notas.feedback.FeedbackCadence
import com.velnemex.notas.feedback.SavedPromptRule
import com.velnemex.notas.feedback.SearchPromptRule
import com.velnemex.notas.filter.NoteFilter
import com.velnemex.notas.ui.note.NotesViewModel
import com.velnemex.notas.ui.note.create.CreateNoteActivity
import com.velnemex.notas.ui.note.list.NotesListFragment
import com.velnemex.notas.utils.AnalyticsLogger
import com.velnemex.notas.utils.prefs.AppSettings
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.ktx.Firebase

import app.ads.BillingManager
import app.ads.ProductPurchaseListener
import app.util.ActivityUtils
import app.ads.core.utils.BillingUtils
import app.rating.ui.AppRatingBottomSheet

import java.util.Calendar
import java.util.GregorianCalendar

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * One instance serves as note card listener, drawer item listener, purchase and product listener,
 * rating sheet listener and coroutine scope, so every callback below runs on this activity.
 */
class HomeActivity2 :
    AppCompatActivity(),
    CoroutineScope,
    NoteCardListener,
    NavigationView.OnNavigationItemSelectedListener,
    ProductPurchaseListener,
    PurchasesUpdatedListener,
    AppRatingBottomSheet.AppRatingListener {

    private lateinit var auth: FirebaseAuth
    private lateinit var databaseMigration: DatabaseMigration
    private lateinit var purchaseService: BillingManager

    /**
     * Injected through Koin; passed to each DatabaseMigration and handed to note card callbacks as
     * their repository.
     */
    private val notesRepository: FirestoreNoteSource by inject()

    private val firestore: FirebaseFirestore by inject()

    /**
     * Built lazily on first use inside onCreate; setListener(this) routes every purchase update to
     * onPurchasesUpdated.
     */
    private val billingClient: BillingClient by lazy {
        BillingClient
            .newBuilder(this)
            .setListener(this)
            .enablePendingPurchases()
            .build()
    }

    private val analytics: FirebaseAnalytics by inject()

    private val analyticsLogger: AnalyticsLogger by inject()

    private val viewModel: NotesViewModel by viewModel()

    private val billingHelper: BillingUtils by lazy {
        BillingUtils.create(this)
    }

    /**
     * Holds the saved and searched note counters, the rating and feedback flags and the THEME
     * choice read by readThemeMode.
     */
    private val appPreferences: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(applicationContext)
    }

    private val appSettings: AppSettings by lazy {
        AppSettings(applicationContext)
    }

    /**
     * Main dispatcher plus a Job made with the activity, so launch blocks in
     * onNavigationItemSelected run on the UI thread; onDestroy cancels this Job, which drops any
     * filter update still waiting out its delay.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + Job()

    private val savedPromptRule: SavedPromptRule by inject()

    private val searchPromptRule: SearchPromptRule by inject()

    private val feedbackCadence: FeedbackCadence by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home2)

        billingHelper.attach(findViewById<FrameLayout>(R.id.adContainer), this)

        // Written on every creation, so the flag stays false once the home screen has opened.
        appPreferences.edit().putBoolean("is first time", false).apply()

        // Assigned before the Play Services check below, so onResume can call onResume2 even when
        // onCreate returns early.
        purchaseService = BillingManager(this)

        // The connection is asynchronous; once setup reports OK, purchases already owned are
        // queried and sent through handlePurchaseResult, so premium state is restored on each
        // launch. A disconnect is ignored and nothing reconnects.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    val purchases = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
                    val result = purchases.responseCode
                    val purchaseList = purchases.purchasesList

                    handlePurchaseResult(result, purchaseList)
                }
            }

            override fun onBillingServiceDisconnected() {}
        })

        // auth must be set before trackEngagement and before the early return, since onResume's
        // signInAndMigrate and updateNavHeader read it.
        auth = FirebaseAuth.getInstance()
        databaseMigration = DatabaseMigration(this, notesRepository)

        setupToolbar()

        val toolbar: MaterialToolbar = findViewById(R.id.homeToolbar)
        setupDrawer(toolbar)

        trackEngagement()

        // When the check fails, navigation, the new-note button, the product listener and the
        // refreshing observer are never set up, while onResume still runs.
        if (!checkForGooglePlayServices()) return

        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        navController.navigate(R.id.notesListFragment)

        findViewById<FloatingActionButton>(R.id.newNoteButton).setOnClickListener {
            analytics.logEvent("NEW_NOTE_CLICKED", null)

            val intent = Intent(this, CreateNoteActivity::class.java)
            val notes = viewModel.notes.value
            // Counts notes with a single picture or a non-empty pictures list; with no loaded
            // notes the count is 0. For three notes, one with a picture, one with an empty list
            // and one with one picture, the count is 2.
            val notesWithPictureCount = notes?.filter { note ->
                note.picture != null || note.pictures?.isNotEmpty() == true
            }?.size ?: 0

            // state 1 marks a new note, while onNoteOpened sends the note itself instead of this
            // extra.
            intent.putExtra("state", 1)
            Log.e("note", notesWithPictureCount.toString())

            intent.putExtra("notesWithPictureCount", notesWithPictureCount)
            // Request code 101 is shared with onNoteOpened, so onActivityResult counts saves from
            // both new and edited notes.
            startActivityForResult(intent, 101)
        }

        purchaseService.setProductListener(this)

        // Each true value is treated as one search: the search counter goes up by one, the search
        // rule may show the rating sheet, and the flag is set back to false so the same refresh is
        // not counted twice.
        viewModel.refreshing.observe(this, Observer { isRefreshing ->
            if (isRefreshing) {
                val key = getString(R.string.preference_number_of_searched_notes)
                val currentCount = appPreferences.getInt(key, 0)
                appPreferences.edit().putInt(key, currentCount + 1).apply()

                if (searchPromptRule.shouldPromptAfterSearch()) {
                    showFeedbackFlow(1)
                }

                viewModel.setRefreshing(false)
            }
        })
    }

    /**
     * Makes the toolbar the action bar with the menu icon as its up indicator; setupDrawer later
     * installs its own indicator through the toggle.
     */
    private fun setupToolbar() {
        val navigationIcon = createVectorDrawable(R.drawable.ic_menu)
        val toolbar: MaterialToolbar = findViewById(R.id.homeToolbar)

        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(navigationIcon)
        }
    }

    private fun setupDrawer(toolbar: Toolbar) {
        val drawerLayout: DrawerLayout = findViewById(R.id.drawerLayout)

        val toggle =
            ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
            )

        val menuIcon = createVectorDrawable(R.drawable.ic_menu)
        menuIcon?.let { icon ->
            icon.setTintCompat(ContextCompat.getColor(this, R.color.colorIcon))
        }

        drawerLayout.addDrawerListener(toggle)
        // The drawer indicator is turned off after syncing, so the toggle shows the tinted menu
        // icon and toolbar taps go to the click listener below, which opens or closes the drawer
        // itself.
        toggle.syncState()
        toggle.setDrawerIndicatorEnabled(false)
        toggle.setHomeAsUpIndicator(menuIcon)
        toggle.setToolbarNavigationClickListener {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START)
            } else {
                drawerLayout.openDrawer(GravityCompat.START)
            }
        }

        val navigationView: NavigationView = findViewById(R.id.navigationView)
        navigationView.setNavigationItemSelectedListener(this)

        (navigationView.background as MaterialShapeDrawable).apply {
            // Rounds only the right-hand corners of the drawer to 76 pixels; this relies on the
            // drawer's background being a MaterialShapeDrawable.
            shapeAppearanceModel =
                shapeAppearanceModel.toBuilder()
                    .setTopRightCorner(CornerFamily.ROUNDED, 76f)
                    .setBottomRightCorner(CornerFamily.ROUNDED, 76f)
                    .build()
        }

        // Hides the premium entry for users already marked premium; handlePurchaseResult hides it
        // as well once a premium purchase is confirmed.
        if (BillingUtils.isPremium(applicationContext)) {
            val navMenu: NavigationView = findViewById(R.id.navigationView)
            navMenu.menu.findItem(R.id.nav_premium)?.isVisible = false
        }

        // The header must be inflated here because updateNavHeader reads header view 0; onResume
        // calls updateNavHeader again on every return.
        navigationView.inflateHeaderView(R.layout.nav_header)
        updateNavHeader()
    }

    override fun onReviewStarted() {
        appPreferences.edit().putBoolean(getString(R.string.preference_already_rated_positive), true)
            .apply()
    }

    /**
     * Archived notes go through archiveNote so the user gets an undo snackbar; any other change is
     * written straight to the repository.
     */
    override fun onNoteChanged(note: Note, notesRepository: FirestoreNoteSource) {
        if (note.archived) {
            archiveNote(note, notesRepository)
        } else {
            notesRepository.updateNoteTask(note)
        }
    }

    /**
     * The primary navigation fragment is the nav host, and its last child is the destination on
     * screen; the result is null when there is no host or no child.
     */
    private fun findCurrentFragment(fm: FragmentManager): Fragment? {
        val navHostFragment = fm.primaryNavigationFragment
        return navHostFragment?.childFragmentManager?.fragments?.lastOrNull()
    }

    private fun archiveNote(note: Note, repo: FirestoreNoteSource) {
        note.archived = true
        repo.updateNoteTask(note)

        // Undo clears the flag on the same note object and writes it again, so the second update
        // overwrites the archive.
        findViewById<CoordinatorLayout>(R.id.rootLayout)?.snackbar(
            R.string.archived,
            Snackbar.LENGTH_LONG,
            R.string.undo
        ) {
            note.archived = false
            repo.updateNoteTask(note)
        }
    }

    /**
     * Type 0, the save path, resets the saved counter and records the cadence; type 1, the search
     * path, resets only the search counter; any other value just shows the sheet.
     */
    private fun showFeedbackFlow(type: Int) {
        AppRatingBottomSheet.Builder(supportFragmentManager).apply {
            setImageRes(R.drawable.imagery_rate)
            setAnimationRes(R.raw.thanks_for_your_feedback)
            build()
            show()
        }

        when (type) {
            0 -> {
                appPreferences.edit()
                    .putInt(getString(R.string.preference_number_of_saved_notes), 0)
                    .apply()
                feedbackCadence.recordCadence()
            }
            1 -> {
                appPreferences.edit()
                    .putInt(getString(R.string.preference_number_of_searched_notes), 0)
                    .apply()
            }
        }
    }

    override fun onFeedbackSent() {}

    /**
     * Declining and choosing to rate both set the same feedback flag, while onFeedbackSent changes
     * nothing.
     */
    override fun onNotNow() {
        appPreferences.edit().putBoolean(getString(R.string.preference_already_given_a_feedback), true)
            .apply()
    }

    override fun onRateChosen() {
        appPreferences.edit().putBoolean(getString(R.string.preference_already_given_a_feedback), true)
            .apply()
    }

    override fun onPurchasesUpdated(result: BillingResult, list: MutableList<Purchase>?) {
        handlePurchaseResult(result.responseCode, list)
    }

    private fun handlePurchaseResult(responseCode: Int, purchases: MutableList<Purchase>?) {
        // Mirrors the premium state into the signed-in user's Firestore document.
        fun applyPremiumState(premium: Boolean) {
            val user = auth.currentUser
            user?.let {
                firestore.collection("users")
                    .document(it.uid)
                    .update(mapOf("premium" to premium))
            }
        }

        // A purchase counts only when its first SKU is "premium"; a null list gives false. A list
        // with one purchase whose SKUs are ["premium"] gives true.
        val isPremiumPurchase = purchases?.any { it.skus[0] == "premium" } == true

        // Any response code other than OK or ITEM_ALREADY_OWNED leaves all premium state as it is.
        when (responseCode) {
            BillingClient.BillingResponseCode.OK,
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                if (isPremiumPurchase) {
                    ActivityUtils.markPremium(applicationContext)
                    analytics.setUserProperty("premium", "true")

                    findViewById<NavigationView>(R.id.navigationView)?.let { navigationView ->
                        val premiumItem = navigationView.menu.findItem(R.id.nav_premium)
                        premiumItem?.isVisible = false
                    }

                    applyPremiumState(true)
                } else {
                    // When no premium purchase is found, the Koin-provided preferences, analytics
                    // and the user's Firestore document are all set to non-premium.
                    val prefs = get<SharedPreferences>()
                    analytics.setUserProperty("premium", "false")
                    prefs.edit().putBoolean("prefs_premium", false).apply()

                    applyPremiumState(false)
                }
            }
        }
    }

    override fun onNoteOpened(note: Note) {
        analytics.logEvent("EDIT_NOTE_CLICKED", null)

        // Opens the same editor as the new-note button, passing the note and its color instead of
        // the state extra.
        val intent = Intent(this, CreateNoteActivity::class.java)
        val notes = viewModel.notes.value
        val notesWithPictureCount = notes?.filter { note ->
            note.picture != null || note.pictures?.isNotEmpty() == true
        }?.size ?: 0

        intent.putExtra("note", note)
        intent.putExtra("colorSelected", note.color)
        intent.putExtra("notesWithPictureCount", notesWithPictureCount)
        startActivityForResult(intent, 101)
    }

    override fun onCancelled() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // Each note the editor saves counts toward the rating prompt
            val key = getString(R.string.preference_number_of_saved_notes)
            appPreferences.edit().putInt(key, appPreferences.getInt(key, 0) + 1).apply()
        }
        // The saved counter is raised first, so the rule is checked after this save has been
        // counted.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && savedPromptRule.shouldPromptAfterSave()
        ) {
            showFeedbackFlow(0)
        }
    }

    /**
     * Back closes an open drawer or else finishes the activity; both cases return false without
     * calling the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val drawer: DrawerLayout = findViewById(R.id.drawerLayout)
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START)
            } else {
                finish()
            }
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Logged for every drawer item, including theme and premium.
        analytics.logEvent("FILTER_CLICKED", null)

        var closeDrawer = true
        when (item.itemId) {
            R.id.nav_about -> {
                val bundle =
                    ParametersBuilder().apply {
                        param("OPTIONS", "ABOUT")
                    }.bundle
                analytics.logEvent("MENU_OPTIONS_CLICKED", bundle)
                startActivity(Intent(this, AboutAppActivity::class.java))
            }
            R.id.nav_archived -> {
                val bundle =
                    ParametersBuilder().apply {
                        param("OPTIONS", "ARCHIVED")
                    }.bundle
                analytics.logEvent("MENU_OPTIONS_CLICKED", bundle)

                // Archived and favorite views hide the color spinner, and the all-notes view shows
                // it again at its first entry.
                findViewById<Spinner>(R.id.spinner)?.visibility = View.GONE
                supportActionBar?.setTitle(R.string.archived_notes)
                val currentFragment = findCurrentFragment(supportFragmentManager)
                val currentNotesFragment = currentFragment as? NotesListFragment
                // The fragment is looked up before the 300 ms delay and then filtered with the
                // color reset to 0; if the current fragment is not a NotesListFragment, the safe
                // cast gives null and nothing is filtered.
                launch {
                    delay(300)
                    currentNotesFragment?.apply {
                        selectedColor = 0
                        fillNotesFilter(NoteFilter(getNotes()).withArchived(true))
                    }
                }
            }
            R.id.nav_favorites -> {
                val bundle =
                    ParametersBuilder().apply {
                        param("OPTIONS", "FAVORITE")
                    }.bundle
                analytics.logEvent("MENU_OPTIONS_CLICKED", bundle)

                findViewById<Spinner>(R.id.spinner)?.visibility = View.GONE
                supportActionBar?.setTitle(R.string.favorite_notes)
                val currentFragment = findCurrentFragment(supportFragmentManager)
                val currentNotesFragment = currentFragment as? NotesListFragment
                launch {
                    delay(300)
                    currentNotesFragment?.apply {
                        selectedColor = 0
                        // Favorites exclude archived notes, so a note that is both favorite and
                        // archived shows only under Archived.
                        fillNotesFilter(NoteFilter(getNotes()).withFavorite(true).withArchived(false))
                    }
                }
            }
            R.id.nav_all_notes -> {
                val bundle =
                    ParametersBuilder().apply {
                        param("OPTIONS", "ALL_NOTES")
                    }.bundle
                analytics.logEvent("MENU_OPTIONS_CLICKED", bundle)

                findViewById<Spinner>(R.id.spinner)?.visibility = View.VISIBLE
                findViewById<Spinner>(R.id.spinner)?.setSelection(0)
                supportActionBar?.setTitle(R.string.app_name)
                val currentFragment = findCurrentFragment(supportFragmentManager)
                val currentNotesFragment = currentFragment as? NotesListFragment
                launch {
                    delay(300)
                    currentNotesFragment?.apply {
                        selectedColor = 0
                        fillNotesFilter(NoteFilter(getNotes()).withArchived(false))
                    }
                }
            }
            R.id.nav_dark_mode -> {
                showThemeDialog()
            }
            R.id.nav_premium -> {
                // Opening checkout keeps the drawer open, and every other item closes it.
                closeDrawer = false
                val intent = Intent(this, CheckOutActivity::class.java)
                startActivity(intent)
            }
        }

        if (closeDrawer) {
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.START)
        }
        // Returning false leaves the tapped item unhighlighted in the drawer.
        return false
    }

    /**
     * Does the same local, analytics and Firestore updates as the premium branch of
     * handlePurchaseResult, but does not hide the premium menu item.
     */
    override fun onProductPurchased() {
        ActivityUtils.markPremium(applicationContext)
        analytics.setUserProperty("premium", "true")

        auth.currentUser?.let { user ->
            firestore.collection("users").document(user.uid)
                .update(mapOf("premium" to true))
        }
    }

    override fun onResume() {
        super.onResume()
        // The header is refreshed before sign-in starts, so a user created by anonymous sign-in
        // appears only on a later refresh.
        purchaseService.onResume2()
        updateNavHeader()
        signInAndMigrate()
    }

    override fun onDestroy() {
        super.onDestroy()
        coroutineContext[Job]?.cancel()
    }

    /**
     * Runs from setupDrawer and on each resume, re-attaching click listeners every time;
     * signed-out and anonymous users see the sign-up link, while others see their name, picture
     * and profile link.
     */
    private fun updateNavHeader() {
        val navigationView: NavigationView = findViewById(R.id.navigationView)
        val headerView: View = navigationView.getHeaderView(0)
        val navUserSignupText =
            headerView.findViewById<AppCompatTextView>(R.id.navHeaderSignUp)

        val navigationUsernameLayout =
            headerView.findViewById<LinearLayout>(R.id.navHeaderUserLayout)

        navUserSignupText?.apply {
            setOnClickListener {
                // Request code 200 is not checked in onActivityResult; the header is refreshed
                // instead by onResume when the profile screen closes.
                startActivityForResult(
                    Intent(context, ProfileActivity::class.java),
                    200
                )
            }
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        val currentUser = auth.currentUser

        if (currentUser == null) {
            navUserSignupText?.visibility = View.VISIBLE
            navigationUsernameLayout?.visibility = View.GONE
        } else {
            if (currentUser.isAnonymous) {
                navUserSignupText?.visibility = View.VISIBLE
                navigationUsernameLayout?.visibility = View.GONE
            } else {
                navUserSignupText?.visibility = View.GONE

                navigationUsernameLayout?.apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        startActivity(
                            Intent(context, ProfileActivity::class.java)
                        )
                    }
                }

                val navUserNameTextView: AppCompatTextView? =
                    headerView.findViewById(R.id.navHeaderUsername)
                // An empty display name falls back to the email, then to the no_username string; a
                // user with display name "" and email set shows the email.
                navUserNameTextView?.text =
                    when {
                        !currentUser.displayName.isNullOrEmpty() -> currentUser.displayName
                        else -> currentUser.email ?: getString(R.string.no_username)
                    }

                val profilePicture: AppCompatImageView? =
                    headerView.findViewById(R.id.navHeaderProfilePicture)

                profilePicture?.let {
                    // Glide loads the photo URL circle-cropped and shows avatar_circle when
                    // loading fails.
                    Glide.with(this)
                        .load(currentUser.photoUrl)
                        .fitCenter()
                        .circleCrop()
                        .error(R.drawable.avatar_circle)
                        .into(it)
                }
            }
        }

        headerView.findViewById<AppCompatImageView>(R.id.navHeaderBack)?.setOnClickListener {
            val drawer: DrawerLayout = findViewById(R.id.drawerLayout)
            drawer.closeDrawer(GravityCompat.START)
        }
    }

    /**
     * A fresh DatabaseMigration is built on every resume. Without a user, anonymous sign-in starts
     * first and the migration runs when it completes, whether or not it succeeded; runCatching
     * only absorbs exceptions thrown while starting the call.
     */
    private fun signInAndMigrate() {
        val currentUser = auth.currentUser
        databaseMigration = DatabaseMigration(this, notesRepository)

        if (currentUser == null) {
            runCatching {
                auth.signInAnonymously()
                    .addOnCompleteListener {
                        databaseMigration.checkForMigration()
                    }
            }
        } else {
            Firebase.analytics.setUserId(currentUser.uid)
            databaseMigration.checkForMigration()
        }
    }

    // Counts launches within a seven-day interval and starts a new interval once it has passed.
    private fun trackEngagement() {
        // 0 means no interval is stored yet, in which case the current time becomes the interval
        // start.
        val intervalStart: Long = appSettings.getLong("interval_start_time", 0L)
        val currentTime = GregorianCalendar()
        val lastSessionTime = GregorianCalendar()
        lastSessionTime.timeInMillis =
            if (intervalStart > 0) intervalStart else System.currentTimeMillis()

        val maxInterval = lastSessionTime.clone() as GregorianCalendar
        // Example: with the interval started on day 0, a launch on day 8 resets the start to now
        // and the count to 0, while a launch on day 3 raises the count by one.
        maxInterval.add(Calendar.DATE, 7)

        if (currentTime > maxInterval) {
            appSettings.sharedPreferences().edit {
                putLong("interval_start_time", System.currentTimeMillis())
                putInt("launch_times_in_interval", 0)
            }
        } else {
            val sessionCount: Int =
                appSettings.getInt("launch_times_in_interval", 0) + 1
            appSettings.sharedPreferences().edit {
                // Writes the start back unchanged, or stores the current time when no start was
                // saved before.
                putLong("interval_start_time", lastSessionTime.timeInMillis)
                putInt("launch_times_in_interval", sessionCount)
            }
            auth.currentUser?.let {
                analytics.setUserId(it.uid)
                // The launch count is sent to analytics only for a signed-in user, and only when
                // the interval has not just been reset.
                analytics.setUserProperty("engagement_days", sessionCount.toString())
            }
        }

        // Written on every call, whichever branch ran.
        appSettings.putLong("last_launch_time", System.currentTimeMillis())
    }

    private fun showThemeDialog() {
        val options =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                arrayOf(
                    getString(R.string.light),
                    getString(R.string.dark),
                    getString(R.string.system_default)
                )
            } else {
                arrayOf(
                    getString(R.string.light),
                    getString(R.string.dark),
                    getString(R.string.set_by_battery_saver)
                )
            }

        MaterialAlertDialogBuilder(this)
            .setTitle(getString(R.string.theme))
            .setSingleChoiceItems(
                options,
                readThemeMode()
            ) { dialog, which ->
                val mode =
                    when (which) {
                        // Dialog index maps to the stored name, with index 2 chosen by API level
                        // to match the options shown.
                        0 -> "LIGHT"
                        1 -> "DARK"
                        2 ->
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                "SYSTEM_DEFAULT"
                            } else {
                                "BATTERY_SAVER"
                            }
                        else -> null
                    }

                mode?.let {
                    // The choice is saved before it is applied, so readThemeMode preselects it the
                    // next time the dialog opens.
                    appPreferences.edit().putString("THEME", it).apply()
                    applyTheme(it)
                }
                dialog.dismiss()
            }
            .show()
    }

    /**
     * A missing THEME reads as SYSTEM_DEFAULT and selects index 2; both system modes share index
     * 2, and any unknown value selects 0.
     */
    private fun readThemeMode(): Int =
        when (appPreferences.getString("THEME", "SYSTEM_DEFAULT")) {
            "LIGHT" -> 0
            "DARK" -> 1
            "SYSTEM_DEFAULT", "BATTERY_SAVER" -> 2
            else -> 0
        }

    /**
     * Unknown names return early, leaving the current night mode unchanged.
     */
    private fun applyTheme(mode: String) {
        val themeRes =
            when (mode) {
                "LIGHT" -> AppCompatDelegate.MODE_NIGHT_NO
                "DARK" -> AppCompatDelegate.MODE_NIGHT_YES
                "SYSTEM_DEFAULT" -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                "BATTERY_SAVER" -> AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
                else -> return
            }
        AppCompatDelegate.setDefaultNightMode(themeRes)
    }

    companion object
}
