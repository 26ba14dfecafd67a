/*
 * Stateless top-level helpers for an Android notes app, mostly inline extension functions,
 * covering formatting, views, snackbars, keyboard, connectivity, theming, Play Services and note
 * cleanup. Several build on one another: the resource-id snackbar resolves strings and hands off
 * to the String overload, showView and hideView go through setVisible, isKeyboardOpen uses
 * getRootView and dpToPx, setStatusBarTheme reads isDarkMode, and safeSerialized calls truncate.
 * No state is shared between functions, so they can be called in any order.
 */
@file:JvmName("ExtensionsKt")

package com.velnemex.notas

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.text.Html
import android.text.SpannedString
import android.text.TextUtils
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.Fragment
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.velnemex.notas.note.Note
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.snackbar.Snackbar
import java.net.InetSocketAddress
import java.net.Socket
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.anko.colorAttr

/**
 * Builds a new SimpleDateFormat on every call; an invalid pattern throws IllegalArgumentException.
 */
inline fun Date.toString(format: String, locale: Locale = Locale.getDefault()): String {
    val formatter = SimpleDateFormat(format, locale)
    return formatter.format(this)
}

/**
 * An empty string returns false before the email regex runs.
 */
inline fun String.isValidEmail(): Boolean =
        this.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(this).matches()

/**
 * Divides as doubles and scales by 100, e.g. 25 of 200 gives 12.5; an `other` of zero gives
 * Infinity, or NaN for 0 of 0.
 */
inline fun Number.isWhatPercentOf(other: Number): Double {
    return (this.toDouble() / other.toDouble()) * 100
}

/**
 * Resolves the text resource and, only when actionResId is non-null, the action label, then
 * delegates to the String overload.
 */
inline fun View.snackbar(@StringRes textRes: Int,
                         length: Int = Snackbar.LENGTH_SHORT,
                         @StringRes actionResId: Int? = null,
                         noinline action: ((snackbar: Snackbar) -> Unit)? = null) =
        snackbar(
                context.getString(textRes),
                length,
                actionResId?.let { context.getString(it) },
                action)

/**
 * Returns the Snackbar after show() has been called on it, so callers can still dismiss it.
 */
fun View.snackbar(text: String,
                  length: Int,
                  actionLabel: String?,
                  action: ((snackbar: Snackbar) -> Unit)?) =
        Snackbar.make(this, text, length).apply {
            // The action button is added only when a label is given; tapping it passes this
            // snackbar to `action`, or does nothing if `action` is null.
            actionLabel?.let {
                setActionTextColor((view.context.colorAttr(R.attr.colorAccent)))
                setAction(it) { action?.let { it1 -> it1(this) } }
            }
        }.also { it.show() }

@Suppress("DEPRECATION")
inline fun EditText.setSelectionChangedListener(crossinline onSelectionChangedListener: (selStart: Int, selEnd: Int) -> Unit) {
    // Replaces any accessibility delegate already on the view; selection changes are detected
    // through the accessibility event the view sends.
    accessibilityDelegate = object : View.AccessibilityDelegate() {
        override fun sendAccessibilityEvent(host: View, eventType: Int) {
            // Calling super first keeps normal accessibility event dispatch working.
            super.sendAccessibilityEvent(host, eventType)
            if (eventType == AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED)
                onSelectionChangedListener(this@setSelectionChangedListener.selectionStart, this@setSelectionChangedListener.selectionEnd)
        }
    }
}

inline fun View.showView() = setVisible(true)

inline fun View.hideView() = setVisible(false)

inline fun View.setVisible(isVisible: Boolean) {
    // Hiding uses GONE rather than INVISIBLE, so the view also gives up its layout space.
    this.visibility = if (isVisible) View.VISIBLE else View.GONE
}

inline fun Drawable.setTintCompat(@ColorInt color: Int, blendModeCompat: BlendModeCompat = BlendModeCompat.SRC_ATOP) {
    // Replaces any existing color filter on the drawable; SRC_ATOP tints only the drawable's
    // opaque pixels.
    this.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, blendModeCompat)
}

inline fun View.animateBackgroundColor(@ColorInt from: Int, @ColorInt to: Int) {
    val colorAnimation = ValueAnimator()
    colorAnimation.setIntValues(from, to)
    // ArgbEvaluator blends each color channel separately; without it the packed ints would be
    // interpolated as plain numbers, giving wrong intermediate colors.
    colorAnimation.setEvaluator(ArgbEvaluator())
    colorAnimation.addUpdateListener { animator -> setBackgroundColor(animator.animatedValue as Int) }
    // Runs for 350 ms; a second call starts another animator without cancelling the first.
    colorAnimation.duration = 350
    colorAnimation.start()
}

inline fun Context.getStringQuantity(@PluralsRes resId: Int,
                                     @StringRes zeroResId: Int,
                                     quantity: Int,
                                     arg: Int): String {
    // A quantity of 0 uses the separate zero string; otherwise `arg` fills the plural format, e.g.
    // quantity 3 and arg 3.
    return if (quantity == 0) getString(zeroResId) else resources.getQuantityString(resId, quantity, arg)
}

inline fun Activity.isKeyboardOpen(): Boolean {
    val rect = Rect()
    getRootView().getWindowVisibleDisplayFrame(rect)
    val heightDiff = getRootView().height - rect.height()
    // The keyboard counts as open when the visible frame is more than 50 dp shorter than the
    // content view, e.g. over 100 px at density 2.0.
    return heightDiff > 50f.dpToPx(this).roundToInt()
}

fun Activity.getRootView(): View {
    // android.R.id.content is the activity's content container.
    return findViewById<View>(android.R.id.content) as View
}

// Falls back to the unconverted value if the conversion fails
fun Float.dpToPx(context: Context): Float {
    var px = this
    runCatching {
        // One dp equals the display density in pixels, e.g. 50 dp at density 2.75 is 137.5 px.
        px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, context.resources.displayMetrics)
    }
    return px
}

inline fun Fragment.createVectorDrawable(@DrawableRes drawableResId: Int) = requireContext().createVectorDrawable(drawableResId)

/**
 * VectorDrawableCompat.create returns null when the resource cannot be inflated.
 */
inline fun Context.createVectorDrawable(@DrawableRes drawableResId: Int) = VectorDrawableCompat.create(this.resources, drawableResId, this.theme)

// Tries a short TCP connection to a public DNS server; the system properties
// notas.reachability.host and notas.reachability.port point it elsewhere.
suspend inline fun hasInternetConnection(context: Context?): Boolean = withContext(Dispatchers.IO) {
    // The socket work runs on the IO dispatcher, off the caller's thread.
    try {
        val timeoutMs = 1500
        val sock = Socket()
        // Integer.getInteger falls back to 53 when the port property is absent or not a number.
        val sockaddr = InetSocketAddress(System.getProperty("notas.reachability.host", "8.8.8.8"), Integer.getInteger("notas.reachability.port", 53))

        // A timeout, refusal or any other error is caught below and reported as false.
        sock.connect(sockaddr, timeoutMs)
        sock.close()

        true
    } catch (e: Throwable) {
        false
    }
}

inline fun isNetworkConnected(ctx: Context?): Boolean {
    // A null context is reported as having no connection.
    ctx ?: return false
    val connectivityManager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // On API 23 and above, only the active network's transport type is checked, not whether it
    // actually reaches the internet.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        var result = false

        connectivityManager.activeNetwork?.let { network ->
            connectivityManager.getNetworkCapabilities(network)?.let {
                when {
                    it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                            it.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) ->
                        result = true
                }
            }
        }

        result
    } else {
        (connectivityManager.activeNetworkInfo?.isConnected ?: false)
    }
}

inline fun Context.isDarkMode(): Boolean {
    // Only the night bits of uiMode are compared, so UI_MODE_NIGHT_UNDEFINED counts as light mode.
    return ((this.resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES)
}

inline fun Activity.setStatusBarTheme() {
    val isDarkMode = this.isDarkMode()
    // Dark mode leaves the status bar untouched.
    if (isDarkMode.not()) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This assignment replaces all other system UI visibility flags on the decor view.
            this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.window.statusBarColor = Color.parseColor("#e0e0e0")
        }
    }
}

/**
 * Returns true only on SUCCESS; resolvable errors also show a non-cancelable dialog with request
 * code 2404, and unresolvable ones return false without any UI.
 */
inline fun Activity.checkForGooglePlayServices(): Boolean {
    val googleAPI = GoogleApiAvailability.getInstance()
    val result = googleAPI.isGooglePlayServicesAvailable(this)
    if (result != ConnectionResult.SUCCESS) {
        if (googleAPI.isUserResolvableError(result)) {
            googleAPI.getErrorDialog(this, result, 2404)?.let { dialog ->
                dialog.setCancelable(false)
                // Showing a dialog for a finishing activity is skipped.
                if (!this@checkForGooglePlayServices.isFinishing) {
                    dialog.show()
                }
            }
        }
        return false
    }
    return true
}

inline fun Context.getText(@StringRes id: Int, vararg args: Any): CharSequence {
    // String arguments are HTML-escaped, e.g. "a<b" becomes "a&lt;b", so they cannot add markup to
    // the styled text.
    val argsWithHtmlEncoded = arrayOf(*args)
    args.forEachIndexed { index, any ->
        when (any) {
            is String -> {
                argsWithHtmlEncoded[index] = TextUtils.htmlEncode(any)
            }
            else -> {
                argsWithHtmlEncoded[index] = argsWithHtmlEncoded[index]
            }
        }
    }
    // The styled resource text (fetched through the member Context.getText, which takes precedence
    // over this extension) is turned into HTML, formatted, parsed back into spans and trimmed of
    // the trailing line breaks the conversion adds.
    return Html.fromHtml(String.format(
            Html.toHtml(
                    SpannedString(this.getText(id))
            ),
            *argsWithHtmlEncoded
    )).trim()
}

/**
 * Mutates the receiver and returns it; a checklist always wins over the description, so a note
 * ends up with at most one kind of content, and any exception returns the note as far as it was
 * changed.
 */
inline fun Note.safeSerialized(): Note {
    return try {
        if (this.viewType == Note.TYPE_CHECK_LIST) {
            this.description = ""
            this.descriptionFormatted = ""
        } else {
            if (this.checkList.isNullOrEmpty().not()) {
                this.description = ""
                this.descriptionFormatted = ""
            }
        }

        if (this.viewType != Note.TYPE_CHECK_LIST) {
            if (this.description.isNullOrEmpty().not()) {
                this.checkList = ArrayList()
            }
        }

        // Cap the length of the description and the title
        val description = this.description
        // truncate appends an ellipsis, so an over-long description ends up at 335545 characters
        // and an over-long title at 125830.
        if (description != null && description.length > 335544) {
            this.description = description.truncate(335544)
        }

        val title = this.title
        if (title != null && title.length > 125829) {
            this.title = title.truncate(125829)
        }

        this
    } catch (e: Throwable) {
        this
    }
}

inline fun String.truncate(limit: Int): String {
    // Strings at or under the limit are returned unchanged; "hello".truncate(3) gives "hel…".
    return if (this.length > limit) this.take(limit) + "\u2026" else this
}

/**
 * A null date or an invalid pattern returns `default`; SimpleDateFormat pads milliseconds to the
 * six S letters, so 42 ms prints as "000042".
 */
inline fun formatDateOrDefault(date: Date?, pattern: String = "yyyyMMdd_HH-mm-ss-SSSSSS", default: String = ""): String {
    return try {
        if (date != null) SimpleDateFormat(pattern, Locale.getDefault()).format(date.time) else default
    } catch (e: Throwable) {
        default
    }
}

inline fun EditText.requestKeyboardFocus() {
    requestFocus()
    // Puts the caret at the end of the text before the soft keyboard is requested.
    setSelection(length())
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, 0)
}
