/*
 * Binds views to Leaf-marked fields by reflection: both parse overloads gather the declared fields
 * of the target's class and its superclasses, then set each field with a nonzero Leaf id to the
 * result of findViewById on the activity or the given parent.
 */
package org.gallalia.kotx.tools

import android.app.Activity
import android.view.View
import java.lang.reflect.Field

object ViewParser {
    // Marks a field to be assigned the view with the given layout id
    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.FIELD)
    annotation class Leaf(val layoutId: Int = 0)

    @JvmStatic
    fun parse(activity: Activity) {
        val fields = mutableListOf<Field>()
        collectFields(fields, activity.javaClass)

        for (field in fields) {
            field.isAccessible = true

            val leaf = field.getAnnotation(Leaf::class.java)
            // The default id 0 means the field is skipped, so the annotation alone assigns
            // nothing.
            if (leaf == null || leaf.layoutId == 0) {
                continue
            }

            field.set(activity, activity.findViewById(leaf.layoutId))
        }
    }

    @JvmStatic
    fun parse(obj: Any, parent: View): View {
        val fields = mutableListOf<Field>()
        collectFields(fields, obj.javaClass)

        for (field in fields) {
            field.isAccessible = true

            val leaf = field.getAnnotation(Leaf::class.java)
            if (leaf == null || leaf.layoutId == 0) {
                continue
            }

            field.set(obj, parent.findViewById(leaf.layoutId))
        }

        // Returns the same parent, so the call can be used inline.
        return parent
    }

    // Gathers declared fields of the class and all its superclasses
    private fun collectFields(fields: MutableList<Field>, type: Class<*>) {
        // declaredFields covers one class only; recursing up the superclass chain adds inherited
        // fields, subclass first.
        fields.addAll(type.declaredFields)

        type.superclass?.let {
            collectFields(fields, it)
        }
    }
}
