/*
 * One-argument function that disables the view it receives; ProfileActivity applies it through
 * Anko's applyRecursively to the change-password row and the views inside it.
 */
package com.velnemex.notas.ui;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DisableViewAction extends Lambda implements Function1 {
   public static final DisableViewAction INSTANCE = new DisableViewAction();

   DisableViewAction() {
      super(1);
   }

   public final void disableView(View view) {
      view.setEnabled(false);
   }

   public Object invoke(Object input) {
      this.disableView((View)input);
      return Unit.INSTANCE;
   }
}
