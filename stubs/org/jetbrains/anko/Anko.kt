// Stand-in for the few Anko Commons calls the app makes (org.jetbrains.anko:anko-commons is not served):
// runOnUiThread on a Context, applyRecursively and colorAttr.
package org.jetbrains.anko

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import org.jetbrains.anko.internals.AnkoInternals

fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) f() else Handler(Looper.getMainLooper()).post { f() }
}

fun <T : View> T.applyRecursively(f: (View) -> Unit): T {
    AnkoInternals.applyRecursively(this, f)
    return this
}

@ColorInt
fun Context.colorAttr(@AttrRes attribute: Int): Int {
    val value = TypedValue()
    if (!theme.resolveAttribute(attribute, value, true)) {
        throw IllegalArgumentException("Failed to resolve attribute: $attribute")
    }
    // Unlike Anko, which throws when the attribute is not a color, this also resolves color
    // resources.
    return if (value.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) value.data
    else ContextCompat.getColor(this, value.resourceId)
}
