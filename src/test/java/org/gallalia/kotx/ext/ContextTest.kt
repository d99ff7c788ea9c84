/*
 * Robolectric tests for the Context extensions. Each test calls one extension on the application
 * context, or on an activity built by Robolectric, and checks the result against the platform API
 * it wraps. Where the call leaves no return value, the test reads Robolectric shadows instead: the
 * started intent, the toast text, or the package info. Tests share only the `context` field and do
 * not depend on each other's order.
 */
package org.gallalia.kotx.ext

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.preference.PreferenceManager
import android.support.v4.app.FragmentActivity
import android.support.v4.content.LocalBroadcastManager
import android.util.Xml
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.xmlpull.v1.XmlPullParser

@RunWith(RobolectricTestRunner::class)
class ContextTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun startActivityStartsTWithBlocksExtras() {
        // setup() drives the activity through create, start and resume. Its shadow then records
        // the intents it starts instead of launching them.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The block is applied to the outgoing Intent, so the recorded intent is expected to carry
        // "id" = 7.
        activity.startActivity<FragmentActivity> { putExtra("id", 7) }

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(FragmentActivity::class.java.name, started.component!!.className)
        // The default of 0 differs from 7, so a missing extra fails rather than passing by chance.
        assertEquals(7, started.getIntExtra("id", 0))
    }

    @Test
    fun serviceShortcuts() {
        // assertSame, not assertEquals: the extensions must hand back the same shared instances
        // the platform returns, not new ones.
        assertSame(LocalBroadcastManager.getInstance(context), context.getLocalBroadcastManager())
        assertNotNull(context.getSearchManager())
        assertNotNull(context.getNotificationManager())
        assertSame(PreferenceManager.getDefaultSharedPreferences(context), context.getDefaultSharedPreferences())
    }

    @Test
    fun broadcastLocalReachesLocalReceiverWithExtras() {
        val received = mutableListOf<Int>()
        // The receiver must be registered before broadcasting, or it misses the message.
        context.getLocalBroadcastManager().registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received += intent.getIntExtra("n", 0)
            }
        }, IntentFilter("kotx.TEST"))

        context.broadcastLocal("kotx.TEST") { putExtra("n", 7) }
        // LocalBroadcastManager delivers sendBroadcast through a handler on the main looper. Until
        // the looper is idled, `received` stays empty.
        shadowOf(Looper.getMainLooper()).idle()

        // A list of exactly one element proves a single delivery carrying the extra.
        assertEquals(listOf(7), received)
    }

    @Test
    fun appVersionNameIsTheHostApps() {
        // Only the host package's info is changed, so the extension must read the app's own
        // package and not some other one.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = "1.2.3"

        assertEquals("1.2.3", context.appVersionName())
    }

    @Test
    fun withStyledAttributesReadsSetAndSkipsNull() {
        // The parser is advanced to the first start tag. The attribute set then describes the
        // layout's root element, whose id the assertion below expects to be android.R.id.text1.
        val parser = context.resources.getLayout(android.R.layout.simple_list_item_1)
        while (parser.next() != XmlPullParser.START_TAG) {}
        val attrs = intArrayOf(android.R.attr.id)
        var id = 0
        var ranWithNull = false

        // Index 0 of the TypedArray corresponds to attrs[0], which is android.R.attr.id.
        context.withStyledAttributes(attrs, Xml.asAttributeSet(parser)) { id = getResourceId(0, 0) }
        // With a null attribute set the block is expected not to run at all, so `ranWithNull`
        // stays false.
        context.withStyledAttributes(attrs, null) { ranWithNull = true }

        assertEquals(android.R.id.text1, id)
        assertFalse(ranWithNull)
    }

    @Test
    fun showToastWithResourceAndText() {
        // ShadowToast keeps the text of the latest toast. The resource overload must resolve the
        // string before showing it.
        context.showToast(android.R.string.ok)
        assertEquals(context.getString(android.R.string.ok), ShadowToast.getTextOfLatestToast())

        context.showToast("hello")
        assertEquals("hello", ShadowToast.getTextOfLatestToast())
    }
}
