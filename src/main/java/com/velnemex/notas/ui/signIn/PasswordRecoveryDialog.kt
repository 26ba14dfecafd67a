/*
 * Checks the typed e-mail, asks FirebaseAuth to send a reset mail to it, and reports the outcome.
 * Success shows a toast and closes the sheet; failure puts an error on the e-mail field.
 */
package com.velnemex.notas.ui.signIn

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.velnemex.notas.R
import com.velnemex.notas.binding.BottomSheetPasswordBinding
import com.velnemex.notas.isValidEmail
import com.velnemex.notas.ui.common.ViewBindingFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import org.koin.android.ext.android.inject

/**
 * Bottom sheet that asks Auth to send a password reset mail to the e-mail typed in.
 */
class PasswordRecoveryDialog : ViewBindingFragment<BottomSheetPasswordBinding>(BottomSheetPasswordBinding::inflate) {

    private val firebaseAuth: FirebaseAuth by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.bottomSheetSend.setOnClickListener {
            // Trimmed, so stray leading or trailing spaces neither fail validation nor reach Auth.
            val email = binding.emailInput.text.toString().trim()
            if (!email.isValidEmail()) {
                binding.emailField.error = getString(R.string.invalid_email)
                return@setOnClickListener
            }
            // Cleared before the request, so an earlier error does not stay on screen while the
            // send runs.
            binding.emailField.error = null
            firebaseAuth.sendPasswordResetEmail(email).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Toast.makeText(requireContext(), getString(R.string.password_recovery_sent, email), Toast.LENGTH_LONG).show()
                    dismiss()
                } else {
                    // FirebaseAuthInvalidUserException means no account uses this address; every
                    // other failure gets the generic recovery error.
                    binding.emailField.error = getString(
                        if (task.exception is FirebaseAuthInvalidUserException) R.string.sign_in_not_registered
                        else R.string.password_recovery_error
                    )
                }
            }
        }
        binding.bottomSheetButtonNotNow.setOnClickListener {
            dismiss()
        }
    }
}
