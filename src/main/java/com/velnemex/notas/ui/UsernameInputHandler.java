package com.velnemex.notas.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Passes the dialog text on as the new display name, without any validation here.
 */
final class UsernameInputHandler extends Lambda implements Function1 {
   final ChangeUsernameClickListener this$0;

   UsernameInputHandler(ChangeUsernameClickListener listener) {
      super(1);
      this.this$0 = listener;
   }

   public final void applyUsernameInput(String it) {
      ProfileActivity.applyDisplayName(this.this$0.profileActivity, this.this$0.user, it);
   }

   public Object invoke(Object input) {
      this.applyUsernameInput((String)input);
      return Unit.INSTANCE;
   }
}
