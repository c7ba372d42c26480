/*
 * Extension functions that copy name–value pairs into an Intent's extras and read selected extras
 * back as pairs. Writing dispatches on the runtime type to the matching putExtra overload and
 * throws IntentExtraWrongTypeException for unsupported types. Reading skips names that are absent
 * or hold null.
 */
package net.belbetec.core.util

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import java.io.Serializable

@Throws(IntentExtraWrongTypeException::class)
fun Intent.setIntentArguments(params: ArrayList<Pair<String, Any?>>) {
    for (param in params) {
        val value = param.second
        when (value) {
            // The cast selects a single putExtra overload; a bare null would be ambiguous and not
            // compile.
            null -> putExtra(param.first, null as Serializable?)
            is Int -> putExtra(param.first, value)
            is Long -> putExtra(param.first, value)
            is CharSequence -> putExtra(param.first, value)
            is String -> putExtra(param.first, value)
            is Float -> putExtra(param.first, value)
            is Double -> putExtra(param.first, value)
            is Char -> putExtra(param.first, value)
            is Short -> putExtra(param.first, value)
            is Boolean -> putExtra(param.first, value)
            is Serializable -> putExtra(param.first, value)
            is Bundle -> putExtra(param.first, value)
            is Parcelable -> putExtra(param.first, value)
            is Array<*> -> when {
                // isArrayOf tests the array's runtime component type, so an Array<Any> that holds
                // only strings reaches else and throws.
                value.isArrayOf<CharSequence>() -> putExtra(
                    param.first,
                    value as Array<CharSequence?>
                )
                value.isArrayOf<String>() -> putExtra(
                    param.first,
                    value as Array<String?>
                )
                value.isArrayOf<Parcelable>() -> putExtra(
                    param.first,
                    value as Array<Parcelable?>
                )
                else -> {
                    // The non-null assertion holds because null values are matched by the first
                    // branch.
                    throw IntentExtraWrongTypeException("Intent extra ${param.first} has wrong type ${param.second!!::class.java.name}")
                }
            }
            is IntArray -> putExtra(param.first, value)
            is LongArray -> putExtra(param.first, value)
            is FloatArray -> putExtra(param.first, value)
            is DoubleArray -> putExtra(param.first, value)
            is CharArray -> putExtra(param.first, value)
            is ShortArray -> putExtra(param.first, value)
            is BooleanArray -> putExtra(param.first, value)
            else -> throw IntentExtraWrongTypeException("Intent extra ${param.first} has wrong type ${param.second!!::class.java.name}")
        }
    }
}

fun Intent.getIntentArguments(extraNames: ArrayList<String>): ArrayList<Pair<String, Any?>> {
    val result = ArrayList<Pair<String, Any?>>()
    // If the Intent has no extras Bundle, the result is an empty list.
    extras?.let { extras ->
        for(extraName in extraNames) {
            val value = extras[extraName]
            // Missing or null entries are left out, so the result can be shorter than extraNames
            // but keeps its order.
            value?.let { result.add(Pair(extraName, value)) }
        }
    }
    return result
}
