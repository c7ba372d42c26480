/*
 * Converts DiagnosticConfigSettings to and from a JSON object with four boolean keys and one long
 * key. toJson writes every key in a fixed order. fromJson accepts keys in any order, skips unknown
 * ones and records in a bitmask which keys it saw. With all five present it calls the primary
 * constructor; otherwise it reflectively calls Kotlin's defaults constructor, which is cached in
 * constructorRef, so that absent keys take the class defaults.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class DiagnosticConfigSettingsJsonAdapter(moshi: Moshi) :
    JsonAdapter<DiagnosticConfigSettings>() {
    /**
     * selectName returns the index in this list, so the when branches 0 to 4 in fromJson must keep
     * this order; the key timeout feeds the property reportTriggerTimeoutMilliseconds.
     */
    private val options: JsonReader.Options = JsonReader.Options
        .of("balancerEnabled", "videoAnalyticsEnabled", "adAnalyticsEnabled",
            "appAnalyticsEnabled", "timeout")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "balancerEnabled")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "reportTriggerTimeoutMilliseconds")

    /**
     * Filled by the first fromJson call that lacks a key, and volatile so other threads see it; a
     * race only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<DiagnosticConfigSettings>? = null

    override fun toJson(writer: JsonWriter, value: DiagnosticConfigSettings?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("balancerEnabled")
        booleanAdapter.toJson(writer, value.balancerEnabled)
        writer.name("videoAnalyticsEnabled")
        booleanAdapter.toJson(writer, value.videoAnalyticsEnabled)
        writer.name("adAnalyticsEnabled")
        booleanAdapter.toJson(writer, value.adAnalyticsEnabled)
        writer.name("appAnalyticsEnabled")
        booleanAdapter.toJson(writer, value.appAnalyticsEnabled)
        writer.name("timeout")
        longAdapter.toJson(writer, value.reportTriggerTimeoutMilliseconds)
        writer.endObject()
    }

    /**
     * The capacity 46 is the exact result length: 21 prefix characters, 24 for the class name and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(46) {
            append("GeneratedJsonAdapter(").append("DiagnosticConfigSettings").append(')')
        }

    override fun fromJson(reader: JsonReader): DiagnosticConfigSettings {
        var balancerEnabled: Boolean = false
        var videoAnalyticsEnabled: Boolean = false
        var adAnalyticsEnabled: Boolean = false
        var appAnalyticsEnabled: Boolean = false
        var timeout: Long = 0L

        // All bits start set, and each key read clears its own bit, from 0x1 for balancerEnabled
        // to 0x10 for timeout. A low bit still set therefore means that key never appeared, and a
        // repeated key clears the same bit again while its last value wins.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    val _tmp = booleanAdapter.fromJson(reader)
                    // A JSON null for a non-null property throws a JsonDataException naming both
                    // the property and the key, so an explicit null never falls back to a default.
                    if (_tmp == null) {
                        throw Util.unexpectedNull("balancerEnabled", "balancerEnabled", reader)
                    } else {
                        balancerEnabled = _tmp
                    }
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    val _tmp = booleanAdapter.fromJson(reader)
                    if (_tmp == null) {
                        throw Util.unexpectedNull("videoAnalyticsEnabled", "videoAnalyticsEnabled",
                            reader)
                    } else {
                        videoAnalyticsEnabled = _tmp
                    }
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    val _tmp = booleanAdapter.fromJson(reader)
                    if (_tmp == null) {
                        throw Util.unexpectedNull("adAnalyticsEnabled", "adAnalyticsEnabled",
                            reader)
                    } else {
                        adAnalyticsEnabled = _tmp
                    }
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    val _tmp = booleanAdapter.fromJson(reader)
                    if (_tmp == null) {
                        throw Util.unexpectedNull("appAnalyticsEnabled", "appAnalyticsEnabled",
                            reader)
                    } else {
                        appAnalyticsEnabled = _tmp
                    }
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    val _tmp = longAdapter.fromJson(reader)
                    if (_tmp == null) {
                        throw Util.unexpectedNull("reportTriggerTimeoutMilliseconds", "timeout",
                            reader)
                    } else {
                        timeout = _tmp
                    }
                    mask0 = mask0 and 0x10.inv()
                }
                -1 -> {
                    // selectName returns -1 for any key outside options, and the name and its
                    // whole value are skipped so unknown fields do not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is -1 with only the low five bits cleared, meaning every key was present.
        if (mask0 == 0xffffffe0.toInt()) {
            return DiagnosticConfigSettings(
                balancerEnabled = balancerEnabled,
                videoAnalyticsEnabled = videoAnalyticsEnabled,
                adAnalyticsEnabled = adAnalyticsEnabled,
                appAnalyticsEnabled = appAnalyticsEnabled,
                reportTriggerTimeoutMilliseconds = timeout
            )
        } else {
            // Example: an object holding only balancerEnabled and timeout leaves mask0 at
            // 0xffffffee, so bits 0x2, 0x4 and 0x8 stay set and those three flags take class
            // defaults instead of the false placeholders.
            @Suppress("UNCHECKED_CAST")
            var localConstructor: Constructor<DiagnosticConfigSettings>? = constructorRef
            if (localConstructor == null) {
                // The parameter list must match Kotlin's defaults constructor: the five property
                // types, then the int mask and the marker.
                localConstructor =
                    DiagnosticConfigSettings::class.java.getDeclaredConstructor(
                            java.lang.Boolean.TYPE,
                            java.lang.Boolean.TYPE,
                            java.lang.Boolean.TYPE,
                            java.lang.Boolean.TYPE,
                            java.lang.Long.TYPE,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor
            }
            return localConstructor.newInstance(
                balancerEnabled,
                videoAnalyticsEnabled,
                adAnalyticsEnabled,
                appAnalyticsEnabled,
                timeout,
                mask0,
                null
            )
        }
    }
}
