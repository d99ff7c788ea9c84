/*
 * Tests ViewParser.parse, which assigns views found by id to fields marked @ViewParser.Leaf.
 * LeafActivity covers an inherited field, a private field, an unmarked field, a marker with no id,
 * and an id matching no view. A sentinel tells untouched fields apart from ones set to null.
 * Holder covers the overload that searches a given parent and returns it.
 */
package org.gallalia.kotx.tools

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Ids are set in code on the views. MISSING_ID is never given to any view.
 */
private const val TEXT_ID = 11
private const val BASE_ID = 12
private const val MISSING_ID = 13

/**
 * The superclass field is expected to be bound too, so parse must walk declared fields of
 * superclasses.
 */
open class BaseLeafActivity : Activity() {
    @ViewParser.Leaf(BASE_ID) var base: View? = null
}

class LeafActivity : BaseLeafActivity() {
    /**
     * Private, yet expected to be bound; the test reads it through text().
     */
    @ViewParser.Leaf(TEXT_ID) private var text: TextView? = null
    var plain: View? = null
    /**
     * A marker with no argument: the test expects parse to leave this field unchanged.
     */
    @ViewParser.Leaf var zero: View? = null
    /**
     * No view has this id, and the test expects parse to overwrite the sentinel with null.
     */
    @ViewParser.Leaf(MISSING_ID) var missing: View? = null
    lateinit var sentinel: View

    fun text() = text

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(this).apply {
            addView(TextView(context).apply { id = TEXT_ID })
            addView(View(context).apply { id = BASE_ID })
        })
        // The sentinel is assigned before parse, so a field still holding it was never written by
        // parse.
        sentinel = View(this)
        plain = sentinel
        zero = sentinel
        missing = sentinel
        // This runs after setContentView and the sentinel assignments. Found views therefore
        // exist, and any change to the fields comes from parse itself.
        ViewParser.parse(this)
    }
}

class Holder {
    @ViewParser.Leaf(TEXT_ID) var text: TextView? = null
}

@RunWith(RobolectricTestRunner::class)
class ViewParserTest {
    @Test
    fun parseActivityBindsLeafFieldsOnly() {
        val activity = Robolectric.buildActivity(LeafActivity::class.java).setup().get()

        assertSame(activity.findViewById<View>(TEXT_ID), activity.text())
        assertSame(activity.findViewById<View>(BASE_ID), activity.base)
        assertSame(activity.sentinel, activity.plain)
        assertSame(activity.sentinel, activity.zero)
        assertNull(activity.missing)
    }

    @Test
    fun parseObjectBindsFromParentAndReturnsIt() {
        // The activity is not set up; it serves only as a Context for the views.
        val context = Robolectric.buildActivity(Activity::class.java).get()
        val text = TextView(context).apply { id = TEXT_ID }
        val parent = LinearLayout(context).apply { addView(text) }
        val holder = Holder()

        // The same parent must be returned, and the fields are bound from views inside it.
        assertSame(parent, ViewParser.parse(holder, parent))
        assertEquals(text, holder.text)
    }
}
