/*
 * Opens the password dialog when the change-password row is clicked, handing this listener's
 * activity and user on to PasswordInputHandler through its fields.
 */
package com.velnemex.notas.ui;

import android.view.View;

import com.velnemex.notas.utils.EditValueDialog;
import com.google.firebase.auth.FirebaseUser;

final class ChangePasswordClickListener implements View.OnClickListener {
   final ProfileActivity profileActivity;
   final FirebaseUser user;

   ChangePasswordClickListener(ProfileActivity profileActivity, FirebaseUser user) {
      super();
      this.profileActivity = profileActivity;
      this.user = user;
   }

   /**
    * A new dialog is built on each click, and ChangePasswordDialogConfig sets it up before it is
    * shown.
    */
   public final void onClick(View view) {
      (new EditValueDialog(this.profileActivity, new PasswordInputHandler(this))).configure(ChangePasswordDialogConfig.INSTANCE).show();
   }
}
