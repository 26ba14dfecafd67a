/*
 * Shared no-op listener set on a dialog's OK button; EditValueDialog.show later replaces that
 * button's click handling once the dialog is showing.
 */
package com.velnemex.notas.utils;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public static final ConfirmClickListener INSTANCE = new ConfirmClickListener();

    ConfirmClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
