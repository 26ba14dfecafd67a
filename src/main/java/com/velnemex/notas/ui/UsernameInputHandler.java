/*
 * Receives the entered name and forwards it, with the activity and user from its
 * ChangeUsernameClickListener, to ProfileActivity.applyDisplayName, which sends the profile
 * update.
 */
package com.velnemex.notas.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class UsernameInputHandler extends Lambda implements Function1 {
   final ChangeUsernameClickListener clickListener;

   UsernameInputHandler(ChangeUsernameClickListener listener) {
      super(1);
      this.clickListener = listener;
   }

   public final void applyUsernameInput(String displayName) {
      ProfileActivity.applyDisplayName(this.clickListener.profileActivity, this.clickListener.user, displayName);
   }

   /**
    * Casts the input to String before forwarding and returns Unit.
    */
   public Object invoke(Object input) {
      this.applyUsernameInput((String)input);
      return Unit.INSTANCE;
   }
}
