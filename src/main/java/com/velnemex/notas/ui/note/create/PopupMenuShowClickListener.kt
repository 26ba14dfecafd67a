package com.velnemex.notas.ui.note.create

import android.view.View
import androidx.appcompat.widget.PopupMenu

internal class PopupMenuShowClickListener(
    private val popupMenu: PopupMenu
) : android.view.View.OnClickListener {
    
    /**
     * The clicked view is ignored; every click forwards to the held popup menu.
     */
    override fun onClick(v: View) {
        // Every click calls show again; nothing here checks whether the popup is already open.
        popupMenu.show()
    }
}
