package com.velnemex.notas.ui.signUp

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.velnemex.notas.binding.BottomSheetLoginBinding
import com.velnemex.notas.ui.common.ViewBindingFragment
import com.velnemex.notas.ui.signIn.SignIn2Activity

/**
 * Login prompt sheet shown by the notes list: sign in opens the sign-in screen, not now closes it.
 */
class LoginDialog : ViewBindingFragment<BottomSheetLoginBinding>(BottomSheetLoginBinding::inflate) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.loginButton.setOnClickListener {
            // The sign-in screen is started first, then the sheet closes, so the sheet is gone
            // when the user comes back.
            startActivity(Intent(requireContext(), SignIn2Activity::class.java))
            dismiss()
        }
        // Not now only closes the sheet; nothing else happens.
        binding.notNowButton.setOnClickListener { dismiss() }
    }
}
