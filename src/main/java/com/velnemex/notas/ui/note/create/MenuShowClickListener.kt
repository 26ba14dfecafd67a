/*
 * Shows the held MenuPopupHelper on every click, ignoring which view was clicked.
 */
package com.velnemex.notas.ui.note.create

import android.view.View
import androidx.appcompat.view.menu.MenuPopupHelper

internal class MenuShowClickListener(
    private val menu: MenuPopupHelper
) : View.OnClickListener {
    
    override fun onClick(v: View) {
        menu.show()
    }
}
