package com.velnemex.notas.ui.note.create

import android.view.View
import androidx.appcompat.widget.PopupMenu

internal class ToolbarClickListener(
    private val toolbar: PopupMenu
) : android.view.View.OnClickListener {
    
    /**
     * The clicked view is ignored; every click forwards to the held toolbar object.
     */
    override fun onClick(v: View) {
        toolbar.show()
    }
}
