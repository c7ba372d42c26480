/*
 * Converts SignedUrlErrorInfo to and from a JSON object whose keys error_code and error_message
 * differ from the property names. Every field is nullable and has no default, so fromJson needs no
 * presence mask and no reflection. It reads the keys it knows, skips the rest and calls the
 * constructor directly.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SignedUrlErrorInfoJsonAdapter(moshi: Moshi) :
    JsonAdapter<SignedUrlErrorInfo>() {
    /**
     * selectName's index 0, 1 or 2 picks the matching when branch in fromJson, so the order
     * matters.
     */
    private val options: JsonReader.Options = JsonReader.Options
        .of("error_code", "error_message", "expiration")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "errorCode")

    /**
     * The boxed Long lets a JSON null read as null instead of throwing.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "expiration")

    override fun toJson(writer: JsonWriter, value: SignedUrlErrorInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("error_code")
        nullableStringAdapter.toJson(writer, value.errorCode)
        writer.name("error_message")
        nullableStringAdapter.toJson(writer, value.errorMessage)
        writer.name("expiration")
        nullableLongAdapter.toJson(writer, value.expiration)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(40) {
            append("GeneratedJsonAdapter(").append("SignedUrlErrorInfo").append(')')
        }

    override fun fromJson(reader: JsonReader): SignedUrlErrorInfo {
        // A key that never appears leaves its field null, and a repeated key keeps its last value.
        var errorCode: String? = null
        var errorMessage: String? = null
        var expiration: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    errorCode = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    errorMessage = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    expiration = nullableLongAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SignedUrlErrorInfo(
            errorCode = errorCode,
            errorMessage = errorMessage,
            expiration = expiration
        )
    }
}
