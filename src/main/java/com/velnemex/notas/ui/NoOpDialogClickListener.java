/*
 * Dialog button listener that does nothing; ProfileActivity uses its single INSTANCE for the
 * cancel button of the re-sign-in prompt.
 */
package com.velnemex.notas.ui;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements android.content.DialogInterface.OnClickListener {
  public static final NoOpDialogClickListener INSTANCE = new NoOpDialogClickListener();

  public final void onClick(DialogInterface dialog, int which) {
  }
}
