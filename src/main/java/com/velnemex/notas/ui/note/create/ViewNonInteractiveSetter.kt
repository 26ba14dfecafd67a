package com.velnemex.notas.ui.note.create

import android.view.View

/**
 * מבטל אינטראקציה לחיצה ומיקוד בתצוגה
 */
internal object ViewNonInteractiveSetter : (View) -> Unit {
    
    /**
     * Makes a view neither clickable nor focusable in touch mode, undoing ViewInteractiveSetter,
     * as a (View) -> Unit for tree walks.
     */
    override fun invoke(view: View) {
        view.setNonInteractive()
    }

    private fun View.setNonInteractive() {
        isClickable = false
        isFocusableInTouchMode = false
    }
}
