/*
 * Groups SharedPreferences writes: a block of put calls runs on one editor, which is applied once,
 * and each put overload picks the matching typed Editor setter from the value's static type.
 */
package org.gallalia.kotx.ext

import android.content.SharedPreferences

/**
 * Editor.apply writes to disk asynchronously and reports no success, unlike commit.
 */
fun SharedPreferences.edit(block: SharedPreferences.Editor.() -> Unit) =
        edit().apply(block).apply()

fun SharedPreferences.Editor.put(key: String, value: String?) {
    putString(key, value)
}

fun SharedPreferences.Editor.put(key: String, value: Set<String>?) {
    putStringSet(key, value)
}

fun SharedPreferences.Editor.put(key: String, value: Int) {
    putInt(key, value)
}

fun SharedPreferences.Editor.put(key: String, value: Long) {
    putLong(key, value)
}

fun SharedPreferences.Editor.put(key: String, value: Boolean) {
    putBoolean(key, value)
}
