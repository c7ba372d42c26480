/*
 * Converts CustomData to and from JSON with Moshi, handing each nested settings object to an
 * adapter fetched once at construction. fromJson accepts keys in any order and tracks which
 * appeared in a bit mask. It then calls the primary constructor when all five appeared, or else a
 * cached, reflectively found defaults constructor. toJson writes all five keys in a fixed order.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

internal class CustomDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CustomData>() {
    /**
     * The branch index in fromJson is each name's position in this list, so reordering the list
     * means renumbering those branches and their mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "latencyProbe",
            "cdnBWEstimation",
            "bolina",
            "cdnTimeout",
            "diagnosticTool"
    )

    private val latencyProbeSettingsAdapter: JsonAdapter<LatencyProbeSettings> =
            moshi.adapter(LatencyProbeSettings::class.java, emptySet(), "latencyProbeSettings")

    private val cdnBandwidthEstimationSettingsAdapter:
            JsonAdapter<CdnBandwidthEstimationSettings> =
            moshi.adapter(CdnBandwidthEstimationSettings::class.java, emptySet(),
                    "cdnBandwidthEstimationSettings")

    private val bolinaSettingsAdapter: JsonAdapter<BolinaSettings> =
            moshi.adapter(BolinaSettings::class.java, emptySet(), "bolinaSettings")

    private val cdnTimeoutSettingsAdapter: JsonAdapter<CdnTimeoutSettings> =
            moshi.adapter(CdnTimeoutSettings::class.java, emptySet(), "cdnTimeoutSettings")

    private val nullableDiagnosticConfigSettingsAdapter: JsonAdapter<DiagnosticConfigSettings?> =
            moshi.adapter(DiagnosticConfigSettings::class.java, emptySet(),
                    "diagnosticConfigSettings")

    /**
     * Holds the reflective defaults constructor, looked up on the first decode that lacks a key.
     * Concurrent first calls may each look it up, and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<CustomData>? = null

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("CustomData").append(')')
    }

    override fun fromJson(reader: JsonReader): CustomData {
        var latencyProbeSettings: LatencyProbeSettings? = null
        var cdnBandwidthEstimationSettings: CdnBandwidthEstimationSettings? = null
        var bolinaSettings: BolinaSettings? = null
        var cdnTimeoutSettings: CdnTimeoutSettings? = null
        var diagnosticConfigSettings: DiagnosticConfigSettings? = null
        // Starts with every bit set, and each recognised key clears its own low bit (key 0 clears
        // bit 0, key 4 clears bit 4). A bit still set later means the property was absent and
        // should take its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for this non-null property fails with an error naming the
                    // property and key instead of falling back to the default; a repeated key
                    // overwrites the earlier value.
                    latencyProbeSettings = latencyProbeSettingsAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("latencyProbeSettings",
                                    "latencyProbe",
                                    reader)

                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    cdnBandwidthEstimationSettings =
                            cdnBandwidthEstimationSettingsAdapter.fromJson(reader) ?: throw
                                    Util.unexpectedNull("cdnBandwidthEstimationSettings",
                                            "cdnBWEstimation",
                                            reader)

                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    bolinaSettings = bolinaSettingsAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("bolinaSettings",
                                    "bolina",
                                    reader)

                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    cdnTimeoutSettings = cdnTimeoutSettingsAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("cdnTimeoutSettings",
                                    "cdnTimeout",
                                    reader)

                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    diagnosticConfigSettings =
                            nullableDiagnosticConfigSettingsAdapter.fromJson(reader)

                    // The bit is cleared even when the value is null, so an explicit null is
                    // passed through as given rather than replaced by the default, which is also
                    // null.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed: the unmatched name must be consumed before its value,
                    // which keeps the reader aligned for the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is the starting value with bits 0 to 4 cleared, meaning all five keys were
        // present, so the not-null assertions below cannot fail.
        return if (mask0 == 0xffffffe0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            CustomData(
                latencyProbeSettings = latencyProbeSettings!!,
                cdnBandwidthEstimationSettings = cdnBandwidthEstimationSettings!!,
                bolinaSettings = bolinaSettings!!,
                cdnTimeoutSettings = cdnTimeoutSettings!!,
                diagnosticConfigSettings = diagnosticConfigSettings
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<CustomData> = this.constructorRef ?:
                    CustomData::class.java.getDeclaredConstructor(LatencyProbeSettings::class.java,
                            CdnBandwidthEstimationSettings::class.java, BolinaSettings::class.java,
                            CdnTimeoutSettings::class.java, DiagnosticConfigSettings::class.java,
                            Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also {
                        this.constructorRef = it }
            // The mask tells the constructor which arguments to replace with defaults. For
            // example, if only "bolina" was read, mask0 is 0xfffffffb, so bits 0, 1, 3 and 4
            // select defaults and the nulls passed for those arguments are ignored. The final null
            // fills the marker parameter.
            localConstructor.newInstance(latencyProbeSettings, cdnBandwidthEstimationSettings,
                    bolinaSettings, cdnTimeoutSettings, diagnosticConfigSettings, mask0,
                    null)
        }
    }

    /**
     * Every key is written in the same order regardless of which keys were present when decoding,
     * so decoding and then encoding turns omitted keys into explicit default values.
     */
    override fun toJson(writer: JsonWriter, value: CustomData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("latencyProbe")
        latencyProbeSettingsAdapter.toJson(writer, value.latencyProbeSettings)
        writer.name("cdnBWEstimation")
        cdnBandwidthEstimationSettingsAdapter.toJson(writer, value.cdnBandwidthEstimationSettings)
        writer.name("bolina")
        bolinaSettingsAdapter.toJson(writer, value.bolinaSettings)
        writer.name("cdnTimeout")
        cdnTimeoutSettingsAdapter.toJson(writer, value.cdnTimeoutSettings)
        writer.name("diagnosticTool")
        nullableDiagnosticConfigSettingsAdapter.toJson(writer, value.diagnosticConfigSettings)
        writer.endObject()
    }
}
