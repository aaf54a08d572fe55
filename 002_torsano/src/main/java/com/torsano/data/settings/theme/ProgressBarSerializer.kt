/*
 * Converts SettingsTheme.AppearancePlayer.ProgressBar to and from serialized form by way of ProgressBarSurrogate. Decoding
 * branches on the decoder type. A JSON decoder reads a raw element and picks fields out by key,
 * while any other format decodes the surrogate. Both paths check position against validPositions
 * and pass every color through sanitizeHexColor, so they give the same result for the same data.
 * Encoding copies the fields into the surrogate unchanged and filters nothing.
 */
package com.torsano.data.settings.theme

import com.torsano.data.settings.theme.ThemeJsonParser.getString
import com.torsano.data.settings.theme.ThemeJsonParser.sanitizeHexColor
import com.torsano.data.settings.theme.ThemeJsonParser.validPositions
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject

internal object ProgressBarSerializer : KSerializer<SettingsTheme.AppearancePlayer.ProgressBar> {
    private val surrogateSerializer = ProgressBarSurrogate.serializer()
    /**
     * Reusing the surrogate's descriptor keeps the schema that formats see the same as what
     * serialize writes and what the non-JSON path reads.
     */
    override val descriptor: SerialDescriptor = surrogateSerializer.descriptor

    override fun deserialize(decoder: Decoder): SettingsTheme.AppearancePlayer.ProgressBar {
        return if (decoder is JsonDecoder) {
            // Lenient JSON path: anything other than an object yields an empty progress bar.
            val element = decoder.decodeJsonElement()
            // A JSON null, string, number or array in place of the object lands here, giving
            // all-null fields instead of a decoding error.
            if (element !is JsonObject) {
                return SettingsTheme.AppearancePlayer.ProgressBar(position = null, playedColor = null, remainingColor = null, active = null)
            }
            deserializeFromJson(element)
        } else {
            // Non-JSON formats are decoded through the surrogate.
            val surrogate = decoder.decodeSerializableValue(surrogateSerializer)
            deserializeFromSurrogate(surrogate)
        }
    }

    override fun serialize(encoder: Encoder, value: SettingsTheme.AppearancePlayer.ProgressBar) {
        // Nothing is checked on write, so a position outside validPositions set in code is still
        // encoded as is.
        val surrogate = ProgressBarSurrogate(
            position = value.position,
            playedColor = value.playedColor,
            remainingColor = value.remainingColor,
            active = value.active,
        )
        encoder.encodeSerializableValue(surrogateSerializer, surrogate)
    }

    private fun deserializeFromJson(obj: JsonObject): SettingsTheme.AppearancePlayer.ProgressBar {
        // If "active" is missing or is not an object, active is null instead of an error.
        val activeObj = obj["active"] as? JsonObject
        // A position string that is not in validPositions becomes null instead of being kept.
        return SettingsTheme.AppearancePlayer.ProgressBar(
            position = getString(obj, "position")?.takeIf { it in validPositions },
            playedColor = sanitizeHexColor(getString(obj, "playedColor")),
            remainingColor = sanitizeHexColor(getString(obj, "remainingColor")),
            active = activeObj?.let { a ->
                SettingsTheme.AppearancePlayer.ProgressBar.Active(
                    playedColor = sanitizeHexColor(getString(a, "playedColor")),
                    remainingColor = sanitizeHexColor(getString(a, "remainingColor")),
                    currentTimeColor = sanitizeHexColor(getString(a, "currentTimeColor")),
                    totalTimeColor = sanitizeHexColor(getString(a, "totalTimeColor")),
                )
            },
        )
    }

    /**
     * Applies the same checks as deserializeFromJson, field for field, so JSON and non-JSON input
     * produce the same values.
     */
    private fun deserializeFromSurrogate(surrogate: ProgressBarSurrogate): SettingsTheme.AppearancePlayer.ProgressBar {
        return SettingsTheme.AppearancePlayer.ProgressBar(
            position = surrogate.position?.takeIf { it in validPositions },
            playedColor = sanitizeHexColor(surrogate.playedColor),
            remainingColor = sanitizeHexColor(surrogate.remainingColor),
            active = surrogate.active?.let {
                SettingsTheme.AppearancePlayer.ProgressBar.Active(
                    playedColor = sanitizeHexColor(it.playedColor),
                    remainingColor = sanitizeHexColor(it.remainingColor),
                    currentTimeColor = sanitizeHexColor(it.currentTimeColor),
                    totalTimeColor = sanitizeHexColor(it.totalTimeColor),
                )
            },
        )
    }
}
