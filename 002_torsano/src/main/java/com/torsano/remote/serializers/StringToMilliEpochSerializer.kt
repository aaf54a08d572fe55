/*
 * Converts between timestamp text and nullable epoch milliseconds. Reading strips every colon from
 * the input and parses the result with a UTC pattern, yielding null when parsing fails. Writing
 * formats in UTC and then inserts a colon into the trailing offset, writing null for a null value.
 */
package com.torsano.remote.serializers

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlin.text.MatchResult

object StringToMilliEpochSerializer : KSerializer<Long?> {
    /**
     * The wire form is a string, while the Kotlin value is a nullable Long of epoch milliseconds.
     */
    override val descriptor =
        PrimitiveSerialDescriptor("StringToMilisecondEpochSerializer", PrimitiveKind.STRING)

    /**
     * Matches the colon-free text that deserialize produces, with the hour, minute and second
     * digits run together.
     */
    private val utcFormatWithoutColon: SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HHmmssZ", Locale.ROOT).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }

    /**
     * Used only for writing. Because the zone is UTC, Z prints the offset as "+0000", which
     * offsetPattern then rewrites.
     */
    private val utcFormat: SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
    /**
     * Captures sign with hour, and minutes, of a trailing four-digit offset. For example, "+0530"
     * gives "+05" and "30".
     */
    private val offsetPattern = """([+-]\d{2})(\d{2})$""".toRegex()
    /**
     * Joins the two groups with a colon, so "+05" and "30" become "+05:30". It throws
     * ParseException if either group is missing, and the caller turns that into a written null.
     */
    private fun formatOffsetWithColon(match: MatchResult) =
        match.groups[1]?.value?.let { signAndHour ->
            match.groups[2]?.value?.let {
                "$signAndHour:$it"
            }
        } ?: throw ParseException("Invalid time zone format", 0)

    private fun encodeEpochMillis(encoder: Encoder, epochMillis: Long?) {
        if (epochMillis != null) {
            // Formatting in UTC always ends in "+0000", so the text written ends in "+00:00".
            val dateStr = synchronized(utcFormat) { utcFormat.format(epochMillis) }
            try {
                encoder.encodeString(offsetPattern.replace(dateStr, ::formatOffsetWithColon))
            } catch (e: ParseException) {
                encoder.encodeNull()
            }
        } else {
            encoder.encodeNull()
        }
    }

    override fun deserialize(decoder: Decoder): Long? {
        val timeStampIso = decoder.decodeString()
        try {
            // We remove the colon from the time zone offset because SimpleDateFormat
            // cannot parse a colon in the time zone offset with this pattern.
            // Example: "-12:00" becomes "-1200" for proper parsing.
            val sanitizedTimeStampIso = timeStampIso.replace(":","")
            // Removing every colon also joins the time digits, so "12:34:56" becomes "123456".
            // This is why the parse pattern has no colons in HHmmss.
            val date = synchronized(utcFormatWithoutColon) {
                utcFormatWithoutColon.parse(sanitizedTimeStampIso)
            }
            if (date != null) {
                return date.time
            } else {
                return null
            }
        } catch (e: ParseException) {
            // An unparseable timestamp yields null
            return null
        }
    }

    override fun serialize(encoder: Encoder, value: Long?) {
        encodeEpochMillis(encoder, value)
    }
}
