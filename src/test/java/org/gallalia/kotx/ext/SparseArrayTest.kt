/*
 * Tests SparseArray extensions: set, values, forEach, getOrPut and associateByToSparseArray.
 * SparseArray keeps keys sorted, so inserting keys 3, 1, 2 reads back in key order 1, 2, 3 from
 * both values and forEach.
 */
package org.gallalia.kotx.ext

import android.util.SparseArray
// SparseArray has had a member set since API 31, which sa[key] = value would pick over the extension.
import org.gallalia.kotx.ext.set as setExtension
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SparseArrayTest {
    @Test
    fun valuesSetForEachAndGetOrPut() {
        val sa = SparseArray<String>()
        sa.setExtension(3, "c")
        sa.setExtension(1, "a")
        sa.setExtension(2, "b")
        assertEquals(listOf("a", "b", "c"), sa.values)

        val seen = mutableListOf<Pair<Int, String>>()
        sa.forEach { key, value -> seen += key to value }
        assertEquals(listOf(1 to "a", 2 to "b", 3 to "c"), seen)

        var calls = 0
        // Key 1 exists, so this block is skipped. Key 4 is missing, so the next block runs once
        // and stores "d".
        assertEquals("a", sa.getOrPut(1) { calls++; "x" })
        assertEquals("d", sa.getOrPut(4) { calls++; "d" })
        assertEquals(1, calls)
        assertEquals("d", sa[4])
    }

    @Test
    fun associateByToSparseArrayLaterDuplicateWins() {
        // "ant" and "bee" both have length 3 and "bear" has length 4. The later "bee" replaces
        // "ant" at key 3, which gives [bee, bear].
        val words = listOf("ant", "bee", "bear")

        val byLength = words.associateByToSparseArray(SparseArray<String>()) { it.length }
        assertEquals(listOf("bee", "bear"), byLength.values)

        // The form with a value selector stores the transformed value. Key 3 holds 'b' from "bee",
        // and 'a' would mean the first duplicate had won.
        val firstLetters = words.associateByToSparseArray(SparseArray<Char>(), { it.length }, { it.first() })
        assertEquals('b', firstLetters[3])
        assertEquals(listOf(3, 4), (0 until firstLetters.size()).map(firstLetters::keyAt))
    }
}
