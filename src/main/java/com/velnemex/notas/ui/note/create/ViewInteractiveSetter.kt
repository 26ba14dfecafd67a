/*
 * Makes a view clickable and focusable in touch mode. It is a (View) -> Unit, so it can be applied
 * across a view tree.
 */
package com.velnemex.notas.ui.note.create

import android.view.View

/**
 * מאפשר אינטראקציה לחיצה ומיקוד בתצוגה
 */
internal object ViewInteractiveSetter : (View) -> Unit {
    
    override fun invoke(view: View) {
        view.setInteractive()
    }

    private fun View.setInteractive() {
        isClickable = true
        isFocusableInTouchMode = true
    }
}
