/*
 * Checks getOrPut on both the support and the platform LruCache. The block runs only on a miss,
 * and its result is stored so later gets return it.
 */
package org.gallalia.kotx.ext

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LruCacheTest {
    @Test
    fun getOrPutRunsBlockOnlyOnMiss() {
        val support = android.support.v4.util.LruCache<String, Int>(4)
        val platform = android.util.LruCache<String, Int>(4)
        // One counter is shared by both caches. The support miss yields 1, the platform miss
        // yields 2, and hits never call the block, so the total is 2.
        var calls = 0

        assertEquals(1, support.getOrPut("k") { ++calls })
        assertEquals(1, support.getOrPut("k") { ++calls })
        assertEquals(2, platform.getOrPut("k") { ++calls })
        assertEquals(2, platform.getOrPut("k") { ++calls })
        assertEquals(2, calls)
        assertEquals(1, support.get("k"))
        assertEquals(2, platform.get("k"))
    }
}
