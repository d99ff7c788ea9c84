package org.gallalia.kotx.ext

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.widget.Toast

/**
 * Does nothing while the fragment is not attached to an activity, so calls made after detach are
 * dropped silently.
 */
inline fun <reified T : Activity> Fragment.startActivity(block: Intent.() -> Unit = {}) {
    activity?.let {
        Intent(it, T::class.java).apply(block).run(it::startActivity)
    }
}

/**
 * Short-hand function for getting a resource string by its resource ID. Shortcut for calling
 *
 * activity?.getString(id)
 *
 * @param resId Resource ID
 */
fun Fragment.getStringSafe(@StringRes resId: Int): String? = activity?.getString(resId)

/**
 * Short-hand function for getting formatted resource by its resource ID and a collection
 * of format arguments. Shortcut for calling
 *
 * activity?.getString(id, args)
 *
 * @param resId Resource ID
 * @param args Format arguments
 */
fun Fragment.getStringSafe(@StringRes resId: Int, vararg args: Any): String? = activity?.getString(resId, *args)

/**
 * Short-hand function for getting a resource like
 *
 * activity?.resources
 *
 * @see Fragment.getResources
 */
fun Fragment.getResourcesSafe(): Resources? = activity?.resources

/**
 * Short-hand for showing a [Toast] with text specified through aString resource. This function
 * is the same as
 *
 * activity?.showToast(resId, duration)
 *
 * @param messageResId String resource ID
 * @param duration Duration. Defaults to [Toast.LENGTH_LONG]
 */
fun Fragment.showToast(@StringRes messageResId: Int, duration: Int = Toast.LENGTH_LONG) {
    activity?.showToast(messageResId, duration)
}

/**
 * Short-hand for showing a [Toast]. This function
 * is the same as
 *
 * activity?.showToast(message, duration)
 *
 * @param message Message text
 * @param duration Duration. Defaults to [Toast.LENGTH_LONG]
 */
fun Fragment.showToast(message: String?, duration: Int = Toast.LENGTH_LONG) {
    activity?.showToast(message, duration)
}

/**
 * Null while detached; callers must handle the missing preferences rather than assume defaults.
 */
fun Fragment.getDefaultSharedPreferences(): SharedPreferences? = activity?.getDefaultSharedPreferences()
