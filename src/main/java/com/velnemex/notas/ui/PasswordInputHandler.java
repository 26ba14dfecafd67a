/*
 * Receives the password string and forwards it, with the activity and user held by its
 * ChangePasswordClickListener, to ProfileActivity.applyPassword, which does the length check and
 * the update.
 */
package com.velnemex.notas.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PasswordInputHandler extends Lambda implements Function1 {
   final ChangePasswordClickListener clickListener;

   PasswordInputHandler(ChangePasswordClickListener listener) {
      super(1);
      this.clickListener = listener;
   }

   public final void applyPasswordInput(String password) {
      ProfileActivity.applyPassword(this.clickListener.profileActivity, this.clickListener.user, password);
   }

   /**
    * Casts the input to String before forwarding and returns Unit.
    */
   public Object invoke(Object input) {
      this.applyPasswordInput((String)input);
      return Unit.INSTANCE;
   }
}
