/*
 * Moves focus to the view below when the keyboard's Next action fires, and otherwise leaves the
 * action to default handling.
 */
package com.velnemex.notas.ui.note.create

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

internal class EditorActionFocusHandler : TextView.OnEditorActionListener {
    override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_NEXT && textView != null) {
            // An exception thrown during the focus search is swallowed, and the method falls
            // through to false.
            runCatching {
                val direction = View.FOCUS_DOWN
                val nextItem = textView.focusSearch(direction)
                // The action is consumed only when a view below exists but refuses focus;
                // otherwise false lets the system process Next itself.
                if (nextItem != null && !nextItem.requestFocus(direction)) {
                    return true
                }
            }
        }
        return false
    }
}
