/*
 * Checks that the edit block's typed put overloads write each supported type. The values must be
 * readable right after edit returns, so the changes are applied by then.
 */
package org.gallalia.kotx.ext

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SharedPreferencesTest {
    @Test
    fun editPutsEachType() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE)

        // The overload is chosen by static type; 2L forces the Long overload rather than Int.
        prefs.edit {
            put("string", "s")
            put("set", setOf("a", "b"))
            put("int", 1)
            put("long", 2L)
            put("boolean", true)
        }

        // Each default differs from the stored value, so a write that never happened fails the
        // check.
        assertEquals("s", prefs.getString("string", null))
        assertEquals(setOf("a", "b"), prefs.getStringSet("set", null))
        assertEquals(1, prefs.getInt("int", 0))
        assertEquals(2L, prefs.getLong("long", 0L))
        assertEquals(true, prefs.getBoolean("boolean", false))
    }
}
