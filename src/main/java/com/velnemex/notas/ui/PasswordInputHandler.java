package com.velnemex.notas.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Passes the text entered in the password dialog to the activity, which enforces the length check.
 */
final class PasswordInputHandler extends Lambda implements Function1 {
   final ChangePasswordClickListener this$0;

   PasswordInputHandler(ChangePasswordClickListener listener) {
      super(1);
      this.this$0 = listener;
   }

   public final void applyPasswordInput(String it) {
      ProfileActivity.applyPassword(this.this$0.profileActivity, this.this$0.user, it);
   }

   public Object invoke(Object input) {
      this.applyPasswordInput((String)input);
      return Unit.INSTANCE;
   }
}
