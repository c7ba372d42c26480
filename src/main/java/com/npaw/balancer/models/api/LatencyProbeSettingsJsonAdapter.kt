/*
 * Converts LatencyProbeSettings to and from JSON with three long keys and one nullable int key.
 * fromJson tracks each key it has seen in a bitmask. A complete object goes straight to the
 * constructor. A partial one goes through Kotlin's defaults constructor, found by reflection and
 * cached in constructorRef, so missing keys get the data class defaults.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LatencyProbeSettingsJsonAdapter(moshi: Moshi) :
    JsonAdapter<LatencyProbeSettings>() {
    private val options: JsonReader.Options = JsonReader.Options
        .of("callTimeoutMilliseconds", "timeBetweenCallsMilliseconds",
            "timeBetweenBurstsMilliseconds", "chunkExpirationProbingMs")

    /**
     * Shared by the three long keys, so a JSON null for any of them throws, unlike
     * chunkExpirationProbingMs.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "callTimeoutMilliseconds")

    /**
     * The boxed Int type lets this adapter read and write JSON null for chunkExpirationProbingMs.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "chunkExpirationProbingMs")

    @Volatile
    private var constructorRef: Constructor<LatencyProbeSettings>? = null

    override fun toJson(writer: JsonWriter, value: LatencyProbeSettings?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callTimeoutMilliseconds")
        longAdapter.toJson(writer, value.callTimeoutMilliseconds)
        writer.name("timeBetweenCallsMilliseconds")
        longAdapter.toJson(writer, value.timeBetweenCallsMilliseconds)
        writer.name("timeBetweenBurstsMilliseconds")
        longAdapter.toJson(writer, value.timeBetweenBurstsMilliseconds)
        writer.name("chunkExpirationProbingMs")
        nullableIntAdapter.toJson(writer, value.chunkExpirationProbingMs)
        writer.endObject()
    }

    /**
     * Capacity 42 equals 21 prefix characters, 20 for the class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String =
        buildString(42) {
            append("GeneratedJsonAdapter(").append("LatencyProbeSettings").append(')')
        }

    override fun fromJson(reader: JsonReader): LatencyProbeSettings {
        var callTimeoutMilliseconds: Long = 0L
        var timeBetweenCallsMilliseconds: Long = 0L
        var timeBetweenBurstsMilliseconds: Long = 0L
        var chunkExpirationProbingMs: Int? = null

        // Starts with all bits set, and bits 0x1, 0x2, 0x4 and 0x8 are cleared as the four keys
        // are read in the branches below.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    val _tmp = longAdapter.fromJson(reader)
                    if (_tmp == null) {
                        throw Util.unexpectedNull("callTimeoutMilliseconds",
                            "callTimeoutMilliseconds", reader)
                    } else {
                        callTimeoutMilliseconds = _tmp
                    }
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    val _tmp = longAdapter.fromJson(reader)
                    if (_tmp == null) {
                        throw Util.unexpectedNull("timeBetweenCallsMilliseconds",
                            "timeBetweenCallsMilliseconds", reader)
                    } else {
                        timeBetweenCallsMilliseconds = _tmp
                    }
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    val _tmp = longAdapter.fromJson(reader)
                    if (_tmp == null) {
                        throw Util.unexpectedNull("timeBetweenBurstsMilliseconds",
                            "timeBetweenBurstsMilliseconds", reader)
                    } else {
                        timeBetweenBurstsMilliseconds = _tmp
                    }
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    // There is no null check here: an explicit JSON null is stored and still
                    // clears bit 0x8, which gives the same result as the default null.
                    chunkExpirationProbingMs = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 is -1 with the low four bits cleared, meaning all four keys were present.
        if (mask0 == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return LatencyProbeSettings(
                callTimeoutMilliseconds = callTimeoutMilliseconds,
                timeBetweenCallsMilliseconds = timeBetweenCallsMilliseconds,
                timeBetweenBurstsMilliseconds = timeBetweenBurstsMilliseconds,
                chunkExpirationProbingMs = chunkExpirationProbingMs
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (lazily looked up)
            @Suppress("UNCHECKED_CAST")
            var localConstructor: Constructor<LatencyProbeSettings>? = constructorRef
            if (localConstructor == null) {
                // The parameter list must match the data class in order and type: three primitive
                // longs, a boxed Integer for the nullable field, then the mask int and the marker.
                localConstructor =
                    LatencyProbeSettings::class.java.getDeclaredConstructor(
                            java.lang.Long.TYPE,
                            java.lang.Long.TYPE,
                            java.lang.Long.TYPE,
                            Int::class.javaObjectType,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                // Caching avoids repeating the reflective lookup for later partial objects; a
                // concurrent first use may look it up twice and store the same constructor.
                constructorRef = localConstructor
            }
            // Example: {"callTimeoutMilliseconds": 200} leaves mask0 at 0xfffffffe, so the result
            // holds 200, 1000, 5000 and null.
            return localConstructor.newInstance(
                callTimeoutMilliseconds,
                timeBetweenCallsMilliseconds,
                timeBetweenBurstsMilliseconds,
                chunkExpirationProbingMs,
                mask0, // Mask indicating which arguments are present
                null // Default constructor marker
            )
        }
    }
}
