/*
 * Offers a retry screen for a missing internet connection, with a close button that finishes the
 * activity. Tapping try again hides the normal layout and plays a connection animation. It checks
 * connectivity once, then waits so the animation can run. On success it restarts the app at
 * StartActivity in a fresh task. Otherwise it restores the normal layout.
 */
package com.velnemex.notas.ui.init

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.velnemex.notas.R
import com.velnemex.notas.binding.InternetCheckBinding
import com.velnemex.notas.hideView
import com.velnemex.notas.hasInternetConnection
import com.velnemex.notas.showView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InternetCheckActivity : AppCompatActivity() {

    private var _binding: InternetCheckBinding? = null
    /**
     * Throws if read before onCreate assigns _binding.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = InternetCheckBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()
    }

    private fun setupViews() {
        binding.apply {
            animation.apply {
                // This sets the animation from the lottie file
                setAnimation(R.raw.trying_internet_connection)
            }
            tryAgain.apply {
                setOnClickListener {
                    // The coroutine is bound to this activity's lifecycle, so a pending delay is
                    // cancelled if the activity is destroyed.
                    lifecycleScope.launch {
                        checkConnection()
                    }
                }
            }
            closeButton.setOnClickListener {
                finish()
            }
        }

    }

    private suspend fun checkConnection() {
        binding.apply {
            normalLayout.hideView()
            animationLayout.showView()
            // Rewinds the animation so each retry starts it from the beginning.
            animation.progress = 0f
            // The connection state is read once before the wait and is not checked again
            // afterwards.
            val isConnected = hasInternetConnection(this@InternetCheckActivity)
            delay(4200L)
            if (isConnected) {
                Intent(this@InternetCheckActivity, StartActivity::class.java).apply {
                    // Clearing the task makes StartActivity the only activity left, so back does
                    // not return to this screen.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                }.also {
                    startActivity(it)
                }
                finish()
            } else {
                normalLayout.showView()
                animationLayout.hideView()
            }
        }
    }


}
