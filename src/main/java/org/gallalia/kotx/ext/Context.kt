package org.gallalia.kotx.ext

import android.app.Activity
import android.app.NotificationManager
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.TypedArray
import android.preference.PreferenceManager
import android.support.annotation.StringRes
import android.support.v4.content.LocalBroadcastManager
import android.util.AttributeSet
import android.widget.Toast

/**
 * Starts an activity of type T; block configures the explicit intent before it is sent.
 */
inline fun <reified T : Activity> Context.startActivity(block: Intent.() -> Unit = {}) {
    startActivity(Intent(this, T::class.java).apply(block))
}

fun Context.getLocalBroadcastManager(): LocalBroadcastManager =
        LocalBroadcastManager.getInstance(this)

fun Context.getSearchManager(): SearchManager =
        getSystemService(Context.SEARCH_SERVICE) as SearchManager

fun Context.getDefaultSharedPreferences(): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(this)

/**
 * The broadcast goes only to receivers registered with the local broadcast manager of this
 * process, not system-wide.
 */
fun Context.broadcastLocal(action: String, block: Intent.() -> Unit = {}) {
    getLocalBroadcastManager().sendBroadcast(Intent(action).apply(block))
}

/**
 * Returns null instead of throwing when the service is unavailable or not a NotificationManager.
 */
fun Context.getNotificationManager(): NotificationManager? =
        getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

/**
 * Flags 0 requests no extra package info; getPackageInfo throws NameNotFoundException if the
 * package is not installed.
 */
fun Context.appVersionName(): String? =
        packageManager.getPackageInfo(packageName, 0)?.versionName

/**
 * Obtains the styled attributes for [set] from the current theme, passes them to [block]
 * and recycles them afterwards. Does nothing if [set] is null.
 */
inline fun Context.withStyledAttributes(attrs: IntArray, set: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0,
                                        block: TypedArray.() -> Unit) {
    // With a null set the block never runs, so defaults the block would apply from the array are
    // skipped too.
    set?.let {
        // recycle is reached only after block returns; if block throws, the array is not recycled.
        theme.obtainStyledAttributes(it, attrs, defStyleAttr, defStyleRes).apply {
            block()
        }.recycle()
    }
}

/**
 * Short-hand for showing a [Toast] with text specified through aString resource
 *
 * @param messageResId String resource ID
 * @param duration Duration. Defaults to [Toast.LENGTH_LONG]
 */
fun Context.showToast(@StringRes messageResId: Int, duration: Int = Toast.LENGTH_LONG) {
    Toast.makeText(this, messageResId, duration).show()
}

/**
 * Short-hand for showing a [Toast]
 *
 * @param message Message text
 * @param duration Duration. Defaults to [Toast.LENGTH_LONG]
 */
fun Context.showToast(message: String?, duration: Int = Toast.LENGTH_LONG) {
    Toast.makeText(this, message, duration).show()
}
