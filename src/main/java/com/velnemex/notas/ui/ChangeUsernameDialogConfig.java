/*
 * Kotlin one-argument function that fills an EditValueDialog for a name change: title, hint,
 * starting text taken from the listener's user, and a person-name input type. Unlike the password
 * config it holds the click listener, so each instance belongs to one user.
 */
package com.velnemex.notas.ui;

import android.text.InputType;

import com.velnemex.notas.R;
import com.velnemex.notas.utils.EditValueDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ChangeUsernameDialogConfig extends Lambda implements Function1 {
   final ChangeUsernameClickListener clickListener;

   ChangeUsernameDialogConfig(ChangeUsernameClickListener listener) {
      super(1);
      this.clickListener = listener;
   }

   public final void configureUsernameDialog(EditValueDialog dialog) {
      dialog.setTitle(R.string.change_username);
      dialog.setHint(R.string.name);
      // The prefilled value is the current display name, which is null when the account has none.
      dialog.setDefaultValue(this.clickListener.user.getDisplayName());
      // The field takes a person's name as plain text.
      dialog.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
   }

   public Object invoke(Object input) {
      this.configureUsernameDialog((EditValueDialog)input);
      return Unit.INSTANCE;
   }
}
