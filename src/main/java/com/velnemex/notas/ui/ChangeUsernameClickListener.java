/*
 * Opens the username dialog on click. UsernameInputHandler and a fresh ChangeUsernameDialogConfig
 * both get this listener, so they reach the same activity and user.
 */
package com.velnemex.notas.ui;

import android.view.View;

import com.velnemex.notas.utils.EditValueDialog;
import com.google.firebase.auth.FirebaseUser;

final class ChangeUsernameClickListener implements View.OnClickListener {
   final ProfileActivity profileActivity;
   final FirebaseUser user;

   ChangeUsernameClickListener(ProfileActivity profileActivity, FirebaseUser user) {
      super();
      this.profileActivity = profileActivity;
      this.user = user;
   }

   /**
    * The config reads the user's display name when it is applied, not when this listener was
    * built.
    */
   public final void onClick(View view) {
      (new EditValueDialog(this.profileActivity, new UsernameInputHandler(this))).configure(new ChangeUsernameDialogConfig(this)).show();
   }
}
