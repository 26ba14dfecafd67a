/*
 * A dialog click listener that ignores both the dialog and the button index.
 */
package com.velnemex.notas.ui.note.create

import android.content.DialogInterface

internal object NoOpDialogClickListener : DialogInterface.OnClickListener {
    
    override fun onClick(dialog: DialogInterface?, which: Int) {}
}
