package com.velnemex.notas.ui.note.create

import android.view.View
import androidx.appcompat.widget.i0

internal class ToolbarClickListener(
    private val toolbar: i0
) : android.view.View.OnClickListener {
    
    /**
     * The clicked view is ignored; every click forwards to the held toolbar object.
     */
    override fun onClick(v: View) {
        toolbar.d()
    }
}
