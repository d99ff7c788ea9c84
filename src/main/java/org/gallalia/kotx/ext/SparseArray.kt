package org.gallalia.kotx.ext

import android.util.SparseArray

/**
 * Returns a new [List] containing all values of the original map.
 *
 * The returned list preserves values ordering.
 */
val <V> SparseArray<V>.values: List<V>
    get() {
        // Values are copied at call time; later changes to the sparse array do not show in the
        // list.
        val ret = mutableListOf<V>()

        // Index order follows ascending keys, so values come out sorted by key.
        for (i in 0 until size()) {
            ret += valueAt(i)
        }

        return ret
    }

/** Puts the specified [obj] into this sparse array under the key [pos]. */
operator fun <T> SparseArray<T>.set(pos: Int, obj: T?) {
    // Putting null stores a null entry rather than removing the key.
    put(pos, obj)
}

/**
 * Puts the result of [valueTransform] for each element of the original collection into the given [destination], keyed by [keySelector].
 */
inline fun <T, R, C : SparseArray<in R>> Iterable<T>.associateByToSparseArray(destination: C, keySelector: (T) -> Int, valueTransform: (T) -> R): C {
    for (element in this) {
        // On duplicate keys the later element overwrites the earlier one.
        destination.put(keySelector(element), valueTransform(element))
    }
    return destination
}

/**
 * Puts each element of the original collection into the given [destination], keyed by [keySelector].
 */
inline fun <T, C : SparseArray<in T>> Iterable<T>.associateByToSparseArray(destination: C, keySelector: (T) -> Int): C {
    for (element in this) {
        destination.put(keySelector(element), element)
    }
    return destination
}

/**
 * Performs the given [action] on each entry.
 */
inline fun <V> SparseArray<V>.forEach(action: (Int, V) -> Unit) {
    for (i in 0 until size()) {
        action(keyAt(i), valueAt(i))
    }
}

/**
 * Returns the value for the given [key]. If the key is not found in the map, calls the [defaultValue] function, puts its result into the map under the given key and returns it.
 */
inline fun <Value> SparseArray<Value>.getOrPut(key: Int, defaultValue: () -> Value): Value {
    // A stored null is indistinguishable from a missing key, so a null value triggers defaultValue
    // again and is replaced.
    val value = get(key)
    if (value != null)
        return value
    else {
        val answer = defaultValue()
        // Unlike the LruCache version there is no locking; concurrent callers may each compute and
        // store a value.
        put(key, answer)
        return answer
    }
}
