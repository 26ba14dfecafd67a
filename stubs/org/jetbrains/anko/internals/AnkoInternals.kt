// Stand-in for Anko's AnkoInternals (org.jetbrains.anko:anko-commons is not served): the body of
// applyRecursively, callable from Java as AnkoInternals.INSTANCE.applyRecursively(view, f).
package org.jetbrains.anko.internals

import android.view.View
import android.view.ViewGroup

object AnkoInternals {
    fun applyRecursively(v: View, style: (View) -> Unit) {
        style(v)
        if (v is ViewGroup) {
            for (i in 0 until v.childCount) {
                applyRecursively(v.getChildAt(i), style)
            }
        }
    }
}
