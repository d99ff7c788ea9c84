/*
 * Robolectric tests for Fragment extensions that go through the host activity. attached() hosts a
 * headless fragment in a fully set-up FragmentActivity. Each test compares the results on that
 * fragment with the same calls made directly on the activity. It also checks that a never-added
 * Fragment() gets null, or nothing happens.
 */
package org.gallalia.kotx.ext

import android.preference.PreferenceManager
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FragmentTest {
    /**
     * commit() alone is asynchronous. executePendingTransactions runs the add now, so the returned
     * fragment already has its activity.
     */
    private fun attached(): Fragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "test").commit()
        activity.supportFragmentManager.executePendingTransactions()
        return fragment
    }

    @Test
    fun safeGettersWhileAttachedAndDetached() {
        val fragment = attached()
        val activity = fragment.activity!!
        // A framework string with a %1$s placeholder.
        val format = activity.resources.getIdentifier("whichApplicationNamed", "string", "android")

        assertEquals(activity.getString(android.R.string.ok), fragment.getStringSafe(android.R.string.ok))
        // The format arguments must be substituted exactly as Activity.getString(id, args) does.
        assertEquals(activity.getString(format, "kotx"), fragment.getStringSafe(format, "kotx"))
        // The resources must be the host's own instance, not a copy.
        assertSame(activity.resources, fragment.getResourcesSafe())
        assertSame(PreferenceManager.getDefaultSharedPreferences(activity), fragment.getDefaultSharedPreferences())

        // A Fragment never added to a manager has no host, so every safe getter is expected to
        // return null instead of throwing.
        val detached = Fragment()
        assertNull(detached.getStringSafe(android.R.string.ok))
        assertNull(detached.getStringSafe(format, "kotx"))
        assertNull(detached.getResourcesSafe())
        assertNull(detached.getDefaultSharedPreferences())
    }

    @Test
    fun showToastOnlyWhileAttached() {
        // These run before any attached toast. A count of 0 therefore proves that neither overload
        // showed anything while detached.
        Fragment().showToast("detached")
        Fragment().showToast(android.R.string.ok)
        assertEquals(0, ShadowToast.shownToastCount())

        val fragment = attached()
        fragment.showToast("hello")
        assertEquals("hello", ShadowToast.getTextOfLatestToast())
        fragment.showToast(android.R.string.ok)
        assertEquals(fragment.activity!!.getString(android.R.string.ok), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun startActivityThroughHostOnlyWhileAttached() {
        Fragment().startActivity<FragmentActivity>()
        // The detached call must not start an activity, even through the application context.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)

        val fragment = attached()
        fragment.startActivity<FragmentActivity> { putExtra("id", 7) }

        // The intent is recorded on the host activity's shadow, so the start is expected to go
        // through the host.
        val started = shadowOf(fragment.activity!!).nextStartedActivity
        assertEquals(FragmentActivity::class.java.name, started.component!!.className)
        assertEquals(7, started.getIntExtra("id", 0))
    }
}
