// Stand-in for showProgress of the maker's private extensions library (app.commons.extensions): the
// rating sheet calls it while it moves on to its result layout; this stand-in shows nothing.
package app.commons.extensions

import android.app.Activity

fun showProgress(activity: Activity) {
}
