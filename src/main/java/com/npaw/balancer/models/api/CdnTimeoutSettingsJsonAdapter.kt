/*
 * Converts CdnTimeoutSettings to and from JSON with Moshi; the property decisionCallWaitTime
 * travels under the key apiWaitTimeMilliseconds. fromJson reads the object once, sending the two
 * Int timeouts through one int adapter and the wait time through a long adapter. It rejects nulls,
 * skips unknown keys and records absent keys in mask0. A complete object goes to the plain
 * constructor; otherwise the cached default-arguments constructor receives mask0, so absent
 * timeouts fall back to 10000, 5000 or 30000. toJson writes the three keys in the same order.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CdnTimeoutSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<CdnTimeoutSettings>() {
    /**
     * Index 2 is the JSON key apiWaitTimeMilliseconds, not the property name, because selectName
     * compares raw keys.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "connectTimeoutMilliseconds", "readTimeoutMilliseconds", "apiWaitTimeMilliseconds"
    )

    private val nullableIntAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "connectTimeoutMilliseconds"
    )

    private val nullableLongAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "decisionCallWaitTime"
    )

    @Volatile
    private var constructorRef: Constructor<CdnTimeoutSettings>? = null

    override fun fromJson(reader: JsonReader): CdnTimeoutSettings {
        var connectTimeoutMilliseconds: Int? = 0
        var readTimeoutMilliseconds: Int? = 0
        var decisionCallWaitTime: Long? = 0L
        // All bits start set; reading a key clears bit 0, 1 or 2, following the options order.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    connectTimeoutMilliseconds = nullableIntAdapter.fromJson(reader)
                    if (connectTimeoutMilliseconds == null) {
                        throw Util.unexpectedNull("connectTimeoutMilliseconds",
                            "connectTimeoutMilliseconds", reader)
                    }

                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    readTimeoutMilliseconds = nullableIntAdapter.fromJson(reader)
                    if (readTimeoutMilliseconds == null) {
                        throw Util.unexpectedNull("readTimeoutMilliseconds",
                            "readTimeoutMilliseconds", reader)
                    }

                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    decisionCallWaitTime = nullableLongAdapter.fromJson(reader)
                    if (decisionCallWaitTime == null) {
                        // The first argument names the property and the second the JSON key, so
                        // the error message shows both.
                        throw Util.unexpectedNull("decisionCallWaitTime",
                            "apiWaitTimeMilliseconds",
                            reader)
                    }

                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All fields present: no defaults needed.
        if (mask0 == -8) {
            return CdnTimeoutSettings(
                connectTimeoutMilliseconds!!,
                readTimeoutMilliseconds!!,
                decisionCallWaitTime!!
            )
        } else {
            // Found once by reflection and stored in the volatile constructorRef, so later partial
            // objects reuse it.
            val localConstructor = this.constructorRef ?:
										CdnTimeoutSettings::class.java.getDeclaredConstructor(
											Int::class.javaPrimitiveType,
											Int::class.javaPrimitiveType,
											Long::class.javaPrimitiveType,
											Int::class.javaPrimitiveType,
											Util.DEFAULT_CONSTRUCTOR_MARKER).
										also { this.constructorRef = it }
            // Example: if only readTimeoutMilliseconds is present, mask0 = -1 and ~2 = -3, so bits
            // 0 and 2 select the 10000 and 30000 defaults.
            return localConstructor.newInstance(
                connectTimeoutMilliseconds,
                readTimeoutMilliseconds,
                decisionCallWaitTime,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: CdnTimeoutSettings?) {
        // Throws rather than writing JSON null; a caller that needs null output wraps this adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("connectTimeoutMilliseconds")
        nullableIntAdapter.toJson(writer, value.connectTimeoutMilliseconds)
        writer.name("readTimeoutMilliseconds")
        nullableIntAdapter.toJson(writer, value.readTimeoutMilliseconds)
        writer.name("apiWaitTimeMilliseconds")
        nullableLongAdapter.toJson(writer, value.decisionCallWaitTime)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CdnTimeoutSettings)"
    }
}
