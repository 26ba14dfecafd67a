package com.velnemex.notas.ui.init

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.velnemex.notas.MainApp
import com.velnemex.notas.R
import com.velnemex.notas.dpToPx
import com.velnemex.notas.hasInternetConnection
import com.velnemex.notas.ui.HomeActivity2
import com.velnemex.notas.utils.AppOpenAdManager
import com.velnemex.notas.utils.RemoteConfigLimits
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import ads.lib.core.floor.FloorType
import app.ads.core.utils.BillingUtils
import common.ui.base.activity.BaseActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

/**
 * Splash screen. It routes to internet check, home, or home after an app-open ad, depending on
 * first launch, connectivity and premium status.
 */
class StartActivity : BaseActivity() {

    private var adShown = false
    private var adDismissed = false
    private var isStarted = false

    private val appOpenAdManager: AppOpenAdManager by lazy { (application as MainApp).getAppOpenAdManager() }
    private val remoteConfigLimits: RemoteConfigLimits by inject()
    private val mobileAds by lazy { BillingUtils.getInstance(this) }
    private var backPressed = false
    private val preferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(applicationContext)
    }

    override fun openSplashScreen() {
        lifecycleScope.launch {
            // The flag defaults to true, so a missing preference counts as a first launch.
            val firstTime = preferences.getBoolean("is first time", true)

            val isOnline = hasInternetConnection(this@StartActivity)

            // Sin conexión en el primer inicio: ir a la pantalla de comprobación de internet
            if (!isOnline && firstTime) {
                waitForInternetConnection()
                return@launch
            }

            //Activar Remote Config
            forceInitRemoteConfig()

            // Premium users skip the ad entirely. Remote Config is still initialised first.
            if (BillingUtils.isPremium(applicationContext)) {
                navigateToHome()
                return@launch
            }

            //Mostrar ad
            appOpenAdManager.showAdForFloor(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // El anuncio ya fue mostrado y cerrado
                    adDismissed = true
                    if (isStarted) {
                        navigateToHome()
                    }
                }

                // Navigating on failure keeps waitForAppOpen from being the only way out.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Si falla, no lo esperamos más
                    navigateToHome()
                }

                override fun onAdShowedFullScreenContent() {
                    // El anuncio ya está en pantalla
                    adShown = true
                }
            }, FloorType.HIGH_FLOOR)

            try {
                waitForAppOpen()
            } catch (e: Throwable) {
                if (e !is CancellationException) navigateToHome()
            }
        }
    }

    /**
     * Bounded to 4 s, and any failure is swallowed via runCatching. Startup goes on with whatever
     * config is active or with the defaults.
     */
    private suspend fun forceInitRemoteConfig() = withTimeoutOrNull(4000) {
        runCatching {
            val remoteConfig: FirebaseRemoteConfig = get()

            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(12 * 60 * 60) // 12 horas
                .build()

            // Settings and defaults are awaited before fetch so the 12 h interval and the defaults
            // apply to this fetch.
            remoteConfig.setConfigSettingsAsync(configSettings).await()
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults).await()
            remoteConfig.fetch().await()
            remoteConfig.activate().await()
        }.getOrNull()
    }

    private suspend fun waitForAppOpen() {
        // Polls every 500 ms for at most 10 s (about 20 checks) until the ad reports it is
        // showing. On timeout nothing here navigates, so leaving depends on the ad callbacks, back
        // press or onRestart.
        withTimeoutOrNull(10_000) {
            while (!adShown) {
                delay(500)// espera breve
            }

            // Verificar si el usuario ya volvió a la Activity (ya está en STARTED)
            if (lifecycle.currentState
                    .isAtLeast(Lifecycle.State.STARTED)
            ) { // El usuario ya está en primer plano
                // Setting isStarted lets onAdDismissedFullScreenContent navigate if the dismissal
                // comes after this check.
                isStarted = true
                // adShown is always true here because the loop only exits once it is set, so this
                // branch depends only on adDismissed.
                if (adShown && !adDismissed) {
                    // Aún no se cerró el anuncio → esperar a onAdDismissedFullScreenContent
                    return@withTimeoutOrNull
                } else {
                    // Ya se cerró el anuncio → podemos navegar
                    navigateToHome()
                }
            }
        }
    }

    private suspend fun waitForInternetConnection() {
        // Espera breve antes de abrir la pantalla de comprobación de conexión
        delay(2000)

        val intent = Intent(
            this@StartActivity,
            InternetCheckActivity::class.java
        )
        // CLEAR_TASK removes this splash from the back stack so back does not return here.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    private fun navigateToHome() {
        // Home is opened once: the dismiss callback and onRestart may both come after the first call.
        if (isFinishing) return
        val intent = Intent(this, HomeActivity2::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(intent)
        finish()
    }

    /**
     * Back skips the ad wait and goes straight home.
     */
    override fun onBackPressed() {
        backPressed = true
        navigateToHome()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // LinearLayout principal

        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER

        }


        // ProgressBar centrado
        val progressBar = ProgressBar(this)

        // Logo
        val logoView = AppCompatImageView(this).apply {
            setImageResource(R.drawable.ic_launcher)
        }

        // Agregar vistas al layout
        layout.addView(logoView)

        layout.addView(progressBar)


        // Ajustar parámetros del ProgressBar
        val progressParams = progressBar.layoutParams as LinearLayout.LayoutParams
        progressParams.apply {
            width = LinearLayout.LayoutParams.WRAP_CONTENT
            height = LinearLayout.LayoutParams.WRAP_CONTENT
        }
        progressBar.layoutParams = progressParams

        // Tamaño del logo y margen debajo
        val logoParams = logoView.layoutParams as LinearLayout.LayoutParams
        logoParams.apply {
            width = 108f.dpToPx(this@StartActivity).toInt()
            height = 108f.dpToPx(this@StartActivity).toInt()
        }
        // Only the bottom margin changes, giving 24 dp between the logo and the progress bar. The
        // other margins are kept.
        logoParams.setMargins(
            logoParams.leftMargin,
            logoParams.topMargin,
            logoParams.rightMargin,
            24f.dpToPx(this).toInt()
        )
        logoView.layoutParams = logoParams

        // Establecer el layout como vista principal
        setContentView(layout)
    }

    /**
     * Coming back to this activity, such as after the ad's full-screen content, always leaves for
     * home, unless the dismiss callback has already left.
     */
    override fun onRestart() {
        super.onRestart()
        navigateToHome()
    }

}
