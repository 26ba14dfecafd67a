package com.velnemex.notas.ui;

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

   /**
    * Prefills the current display name, which may be null.
    */
   public final void configureUsernameDialog(EditValueDialog dialog) {
      dialog.setTitle(R.string.change_username);
      dialog.setHint(R.string.name);
      dialog.setDefaultValue(this.clickListener.user.getDisplayName());
      // 97 is TYPE_CLASS_TEXT plus TYPE_TEXT_VARIATION_PERSON_NAME.
      dialog.setInputType(97);
   }

   public Object invoke(Object input) {
      this.configureUsernameDialog((EditValueDialog)input);
      return Unit.INSTANCE;
   }
}
