/*
 * Makes a view and every descendant clickable and touch-focusable by applying
 * ViewInteractiveSetter recursively. This is skipped when the given view is a
 * FragmentContainerView.
 */
package com.velnemex.notas.ui.note.create

import android.view.View
import androidx.fragment.app.FragmentContainerView
import org.jetbrains.anko.internals.AnkoInternals

/**
 * מפעיל את ViewInteractiveSetter על תצוגה שאינה FragmentContainerView
 */
internal object ViewTreeClickableSetter : (View) -> Unit {
    
    override fun invoke(view: View) {
        // The type check applies only to the root passed in, so a FragmentContainerView nested
        // deeper is still changed.
        if (view !is FragmentContainerView) {
            AnkoInternals.applyRecursively(view, ViewInteractiveSetter)
        }
    }
}
