/*
 * Converts BolinaSettings to and from a JSON object with Moshi, using the integer keys
 * minimumQualityRequired and activationThreshold. fromJson matches each key against the options
 * table, rejects null values, skips unknown keys and clears one bit of mask0 for every key it
 * reads. That mask then chooses between the plain constructor and a default-arguments constructor
 * found by reflection and cached in constructorRef. toJson writes both fields in a fixed order and
 * refuses a null value.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BolinaSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<BolinaSettings>() {
    /**
     * selectName returns a key's position in this list, so the order here fixes the branch numbers
     * used in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "minimumQualityRequired", "activationThreshold"
    )

    private val nullableIntAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "minimumQualityRequired"
    )

    @Volatile
    private var constructorRef: Constructor<BolinaSettings>? = null

    override fun fromJson(reader: JsonReader): BolinaSettings {
        var minimumQualityRequired: Int? = 0
        var activationThreshold: Int? = 0
        // Bit 0 tracks minimumQualityRequired and bit 1 tracks activationThreshold; a bit still
        // set after the loop means that key was never read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    minimumQualityRequired = nullableIntAdapter.fromJson(reader)
                    if (minimumQualityRequired == null) {
                        throw Util.unexpectedNull("minimumQualityRequired",
                            "minimumQualityRequired", reader)
                    }

                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    activationThreshold = nullableIntAdapter.fromJson(reader)
                    if (activationThreshold == null) {
                        throw Util.unexpectedNull("activationThreshold",
                            "activationThreshold", reader)
                    }

                    mask0 = mask0 and 2.inv()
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
        if (mask0 == -4) {
            return BolinaSettings(
                minimumQualityRequired!!,
                activationThreshold!!
            )
        } else {
            // Example: if only activationThreshold was read, mask0 = -1 and ~2 = -3, not -4, so
            // this path runs and bit 0 makes the constructor use minimumQualityRequired's declared
            // default instead of the 0 passed for it.
            val localConstructor = this.constructorRef ?:
										BolinaSettings::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
										Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).
										also { this.constructorRef = it }
            return localConstructor.newInstance(
                minimumQualityRequired,
                activationThreshold,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: BolinaSettings?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("minimumQualityRequired")
        nullableIntAdapter.toJson(writer, value.minimumQualityRequired)
        writer.name("activationThreshold")
        nullableIntAdapter.toJson(writer, value.activationThreshold)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(BolinaSettings)"
    }
}
