package org.gallalia.kotx.ext

import android.support.v4.util.LruCache

/**
 * Returns the cached value for [key]. If there is none, calls [block], puts its result
 * into the [LruCache] under [key] and returns it
 *
 * @param key Cache key
 */
inline fun <Key, Value> LruCache<Key, Value>.getOrPut(key: Key, block: () -> Value): Value =
        synchronized(this) {
            get(key) ?: block().also {
                // The put happens inside the same lock as the get, so two threads cannot both
                // compute and store a value for one key through this function.
                put(key, it)
            }
        }

/**
 * Same as above for the platform LruCache; both lock on the cache instance itself.
 */
inline fun <Key, Value> android.util.LruCache<Key, Value>.getOrPut(key: Key, defaultValue: () -> Value): Value =
        synchronized(this) {
            get(key) ?: defaultValue().also {
                put(key, it)
            }
        }
