/*
 * Reads and writes CdnBandwidthEstimationSettings as a JSON object through Moshi, with two Double
 * fields and one Long field. fromJson walks the object key by key, sends each recognised key to
 * the double or long adapter, throws on a null value and skips unknown keys; every key it reads
 * clears that key's bit in mask0. When all three keys were seen, the data class constructor is
 * called directly. Otherwise the default-arguments constructor is looked up once, cached in
 * constructorRef and given mask0, so missing fields take their declared defaults of 0.5, 30000 and
 * 0.2. toJson emits the three keys in a fixed order.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CdnBandwidthEstimationSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<CdnBandwidthEstimationSettings>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "lastMeasurementWeight", "minimumDurationSinceLastUsedForTrialMilliseconds", "maximumRelativeDeltaForTrial"
    )

    /**
     * A single adapter serves both Double fields, lastMeasurementWeight and
     * maximumRelativeDeltaForTrial.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
        "lastMeasurementWeight"
    )

    private val nullableLongAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "minimumDurationSinceLastUsedForTrialMilliseconds"
    )

    /**
     * Volatile so that a constructor cached by one thread is visible to others; until a stored
     * value is seen, each call may repeat the reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CdnBandwidthEstimationSettings>? = null

    override fun fromJson(reader: JsonReader): CdnBandwidthEstimationSettings {
        var lastMeasurementWeight: Double? = 0.0
        var minimumDurationSinceLastUsedForTrialMilliseconds: Long? = 0L
        var maximumRelativeDeltaForTrial: Double? = 0.0
        // Bits 0, 1 and 2 map to the three fields in options order; a bit still set after the loop
        // marks an absent key.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    lastMeasurementWeight = nullableDoubleAdapter.fromJson(reader)
                    if (lastMeasurementWeight == null) {
                        throw Util.unexpectedNull("lastMeasurementWeight",
                            "lastMeasurementWeight", reader)
                    }

                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    minimumDurationSinceLastUsedForTrialMilliseconds = nullableLongAdapter.fromJson(reader)
                    if (minimumDurationSinceLastUsedForTrialMilliseconds == null) {
                        throw Util.unexpectedNull("minimumDurationSinceLastUsedForTrialMilliseconds",
                            "minimumDurationSinceLastUsedForTrialMilliseconds", reader)
                    }

                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    maximumRelativeDeltaForTrial = nullableDoubleAdapter.fromJson(reader)
                    if (maximumRelativeDeltaForTrial == null) {
                        throw Util.unexpectedNull("maximumRelativeDeltaForTrial",
                            "maximumRelativeDeltaForTrial", reader)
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
            // Starting from -1 and clearing bits 1, 2 and 4 gives -8, so this branch needs all
            // three keys.
            return CdnBandwidthEstimationSettings(
                lastMeasurementWeight!!,
                minimumDurationSinceLastUsedForTrialMilliseconds!!,
                maximumRelativeDeltaForTrial!!
            )
        } else {
            // The parameter list is the three field types, then the Int mask and the marker type
            // that a Kotlin default-arguments constructor takes.
            val localConstructor = this.constructorRef ?:
										CdnBandwidthEstimationSettings::class.java.getDeclaredConstructor(
											Double::class.javaPrimitiveType,
											Long::class.javaPrimitiveType,
											Double::class.javaPrimitiveType,
											Int::class.javaPrimitiveType,
											Util.DEFAULT_CONSTRUCTOR_MARKER).
										also { this.constructorRef = it }
            // Example: the JSON {"lastMeasurementWeight":0.8} leaves mask0 = -2, so bits 1 and 2
            // make the constructor use 30000 and 0.2 while 0.8 is kept.
            return localConstructor.newInstance(
                lastMeasurementWeight,
                minimumDurationSinceLastUsedForTrialMilliseconds,
                maximumRelativeDeltaForTrial,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: CdnBandwidthEstimationSettings?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("lastMeasurementWeight")
        nullableDoubleAdapter.toJson(writer, value.lastMeasurementWeight)
        writer.name("minimumDurationSinceLastUsedForTrialMilliseconds")
        nullableLongAdapter.toJson(writer, value.minimumDurationSinceLastUsedForTrialMilliseconds)
        writer.name("maximumRelativeDeltaForTrial")
        nullableDoubleAdapter.toJson(writer, value.maximumRelativeDeltaForTrial)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CdnBandwidthEstimationSettings)"
    }
}
