/*
 * Kotlin one-argument function that sets an EditValueDialog's title to the change-password string
 * and turns on password mode. It captures no state, so one shared INSTANCE serves every click.
 */
package com.velnemex.notas.ui;

import com.velnemex.notas.R;
import com.velnemex.notas.utils.EditValueDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ChangePasswordDialogConfig extends Lambda implements Function1 {
   public static final ChangePasswordDialogConfig INSTANCE = new ChangePasswordDialogConfig();

   ChangePasswordDialogConfig() {
      super(1);
   }

   public final void configurePasswordDialog(EditValueDialog dialog) {
      dialog.setTitle(R.string.change_password);
      dialog.setPasswordMode(true);
   }

   /**
    * Casts the argument, so anything other than an EditValueDialog throws ClassCastException, then
    * returns Unit.
    */
   public Object invoke(Object input) {
      this.configurePasswordDialog((EditValueDialog)input);
      return Unit.INSTANCE;
   }
}
