/*
 * Shared no-op listener for a dialog's cancel button; the dialog still closes through
 * AlertDialog's default button handling.
 */
package com.velnemex.notas.utils;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener INSTANCE = new CancelClickListener();

    CancelClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
