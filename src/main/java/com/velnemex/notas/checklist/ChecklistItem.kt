package com.velnemex.notas.checklist

import android.os.Build
import com.google.firebase.firestore.Exclude
import java.io.Serializable

/**
 * Checklist item component class for listing the check point part of the Checklist.
 */
data class ChecklistItem(
    var description: String = "",
    var checked: Boolean = false,
    @Exclude
    @get:Exclude
    @set:Exclude
    var needsFocus: Boolean = false
) : Serializable {

    override fun toString(): String {
        // The emoji box symbols are used only on API 21 and up; older devices get the plain ballot
        // box characters, which older system fonts are more likely to render.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            (if (checked) "✅" else "\uD83D\uDD33") + " " + description
        } else {
            (if (checked) "☑" else "☐") + " " + description
        }
    }
}
