/*
 * Turns player appearance settings into an AppearancePlayer and back. JSON input is read as a tree
 * and walked by hand, so each section that is missing or not an object becomes null instead of
 * failing the whole decode. Other formats, and all encoding, go through AppearancePlayerSurrogate.
 * Only clips is copied between the surrogate and AppearancePlayer, in both directions. Strings,
 * ints, colours and typography are read through the ThemeJsonParser helpers.
 */
package com.torsano.data.settings.theme

import com.torsano.data.settings.theme.SettingsTheme.AppearancePlayer
import com.torsano.data.settings.theme.SettingsTheme.AppearancePlayer.Clips
import com.torsano.data.settings.theme.SettingsTheme.AppearancePlayer.FeedSwitcher
import com.torsano.data.settings.theme.SettingsTheme.AppearancePlayer.Gradient
import com.torsano.data.settings.theme.SettingsTheme.AppearancePlayer.ProgressBar
import com.torsano.data.settings.theme.SettingsTheme.AppearancePlayer.Spacing
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject

/**
 * Custom serializer for AppearancePlayer that parses JSON input leniently,
 * dropping values that are missing or of the wrong shape, and uses
 * AppearancePlayerSurrogate for other formats.
 */
internal object AppearancePlayerSerializer : KSerializer<AppearancePlayer> {
    /**
     * One surrogate serializer is shared by the descriptor, the non-JSON decode path and
     * serialize, so all three agree on the same wire shape.
     */
    private val surrogateSerializer = AppearancePlayerSurrogate.serializer()

    /**
     * Reusing the surrogate's descriptor means any format or tool that inspects the schema sees
     * exactly the shape that serialize writes.
     */
    override val descriptor: SerialDescriptor = surrogateSerializer.descriptor

    override fun deserialize(decoder: Decoder): AppearancePlayer {
        // If not a JsonDecoder, delegate to surrogate (handles non-JSON formats)
        if (decoder !is JsonDecoder) {
            // Non-JSON decoders follow the surrogate's descriptor field by field, so bad input
            // fails there as it would with the generated serializer rather than being dropped.
            val surrogate = decoder.decodeSerializableValue(surrogateSerializer)
            return AppearancePlayer(clips = surrogate.clips)
        }

        // JSON decoding - parse manually with lenient handling
        val jsonElement = decoder.decodeJsonElement()
        // A top-level element that is not an object, such as an array, a primitive or JSON null,
        // returns a default AppearancePlayer instead of throwing.
        val jsonObject = jsonElement as? JsonObject ?: return AppearancePlayer()

        // Extract clips if present
        val clipsObj = jsonObject["clips"] as? JsonObject
        // Each section is parsed on its own, so one bad section does not discard the others; for
        // example, with "spacing": "x" next to a valid "title" object, spacing becomes null and
        // title is still parsed. A position is kept only when it is in validPositions and is
        // otherwise null. Colours in the progress bar and its active block pass through
        // sanitizeHexColor. Gradient strings are taken as they are.
        val clips = clipsObj?.let { clipsJson ->
            Clips(
                progressBar = (clipsJson["progressBar"] as? JsonObject)?.let { pbJson ->
                    ProgressBar(
                        position = ThemeJsonParser.getString(pbJson, "position")?.takeIf { it in ThemeJsonParser.validPositions },
                        playedColor = ThemeJsonParser.sanitizeHexColor(ThemeJsonParser.getString(pbJson, "playedColor")),
                        remainingColor = ThemeJsonParser.sanitizeHexColor(ThemeJsonParser.getString(pbJson, "remainingColor")),
                        active = (pbJson["active"] as? JsonObject)?.let { activeJson ->
                            ProgressBar.Active(
                                playedColor = ThemeJsonParser.sanitizeHexColor(ThemeJsonParser.getString(activeJson, "playedColor")),
                                remainingColor = ThemeJsonParser.sanitizeHexColor(ThemeJsonParser.getString(activeJson, "remainingColor")),
                                currentTimeColor = ThemeJsonParser.sanitizeHexColor(ThemeJsonParser.getString(activeJson, "currentTimeColor")),
                                totalTimeColor = ThemeJsonParser.sanitizeHexColor(ThemeJsonParser.getString(activeJson, "totalTimeColor"))
                            )
                        }
                    )
                },
                topGradient = (clipsJson["topGradient"] as? JsonObject)?.let { tgJson ->
                    Gradient(
                        startColor = ThemeJsonParser.getString(tgJson, "startColor"),
                        endColor = ThemeJsonParser.getString(tgJson, "endColor"),
                        startPosition = ThemeJsonParser.getString(tgJson, "startPosition"),
                        endPosition = ThemeJsonParser.getString(tgJson, "endPosition")
                    )
                },
                bottomGradient = (clipsJson["bottomGradient"] as? JsonObject)?.let { bgJson ->
                    Gradient(
                        startColor = ThemeJsonParser.getString(bgJson, "startColor"),
                        endColor = ThemeJsonParser.getString(bgJson, "endColor"),
                        startPosition = ThemeJsonParser.getString(bgJson, "startPosition"),
                        endPosition = ThemeJsonParser.getString(bgJson, "endPosition")
                    )
                },
                spacing = (clipsJson["spacing"] as? JsonObject)?.let { spacingJson ->
                    Spacing(
                        titleToCategoriesSpacing = ThemeJsonParser.getInt(spacingJson, "titleToCategoriesSpacing"),
                        categoriesToMoreSpacing = ThemeJsonParser.getInt(spacingJson, "categoriesToMoreSpacing"),
                        metadataToProgressBarSpacing = ThemeJsonParser.getInt(spacingJson, "metadataToProgressBarSpacing"),
                        progressBarToActionSpacing = ThemeJsonParser.getInt(spacingJson, "progressBarToActionSpacing")
                    )
                },
                feedSwitcher = (clipsJson["feedSwitcher"] as? JsonObject)?.let { fsJson ->
                    FeedSwitcher(
                        selected = (fsJson["selected"] as? JsonObject)?.let { ThemeJsonParser.parseTypography(it) },
                        unselected = (fsJson["unselected"] as? JsonObject)?.let { ThemeJsonParser.parseTypography(it) }
                    )
                },
                title = (clipsJson["title"] as? JsonObject)?.let { ThemeJsonParser.parseTypography(it) },
                categoryNavigation = (clipsJson["categoryNavigation"] as? JsonObject)?.let { ThemeJsonParser.parseTypography(it) }
            )
        }

        // A missing or non-object "clips" gives null clips here, not an exception.
        return AppearancePlayer(clips = clips)
    }

    /**
     * Encoding never takes the lenient path; whatever decode kept in clips is written back through
     * the surrogate, so the output has the surrogate's strict form.
     */
    override fun serialize(encoder: Encoder, value: AppearancePlayer) {
        // Always serialize through the surrogate
        encoder.encodeSerializableValue(surrogateSerializer, AppearancePlayerSurrogate(clips = value.clips))
    }
}
