/*
 * Merges two optional settings themes and reads typed, validated values out of JSON objects.
 * mergeThemes keeps the first theme's fields and fills in only the player's clips progress bar
 * from the second, for light and dark separately, through mergeClipsAppearance. The parsing
 * helpers build on getString and getInt, which reject values of the wrong JSON kind. They then
 * apply colour-pattern, positive-number or text-case checks, giving null for anything invalid.
 */
package com.torsano.data.settings.theme

import com.torsano.domain.entities.theme.builders.ThemeBuilder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

internal object ThemeJsonParser {

    /**
     * Accepts # plus six hex digits and an optional two more, so "#FF0000" and "#FF000080" pass
     * while "#F00" fails.
     */
    val hexColorRegex = Regex("^#[0-9A-Fa-f]{6}([0-9A-Fa-f]{2})?$")
    val validPositions = setOf("bottom", "aboveAction")

    fun mergeThemes(
        theme: SettingsTheme?,
        other: SettingsTheme?,
    ): SettingsTheme? {
        // A null theme returns other whole; a null other leaves theme's progress bars as they are.
        if (theme == null) return other

        val mergedLightPlayer = mergeClipsAppearance(
            theme.light?.player,
            other?.light?.player,
        )

        val mergedDarkPlayer = mergeClipsAppearance(
            theme.dark?.player,
            other?.dark?.player,
        )

        // A null merged player keeps theme.light unchanged; if theme has no light part, a new one
        // holding only the merged player is created.
        val mergedLight = mergedLightPlayer?.let {
            theme.light?.copy(player = it)
                ?: SettingsTheme.Light(player = it)
        } ?: theme.light

        val mergedDark = mergedDarkPlayer?.let {
            theme.dark?.copy(player = it)
                ?: SettingsTheme.Dark(player = it)
        } ?: theme.dark

        return theme.copy(light = mergedLight, dark = mergedDark)
    }

    // Values set on [player] take precedence; missing ones are taken from [fallback].
    fun mergeClipsAppearance(
        player: SettingsTheme.AppearancePlayer?,
        fallback: SettingsTheme.AppearancePlayer?,
    ): SettingsTheme.AppearancePlayer? {

        val mergedProgressBar = run {
            val progressBar = player?.clips?.progressBar
            // Without a fallback progress bar, player's own is used unmerged, even if null.
            val fallbackProgressBar = fallback?.clips?.progressBar ?: return@run progressBar

            if (progressBar == null) return@run fallbackProgressBar

            val mergedActive = run {
                val active = progressBar.active
                val fallbackActive = fallbackProgressBar.active ?: return@run active

                if (active == null) return@run fallbackActive

                // Colours fall back one field at a time: an active playedColor of null with a
                // fallback of "#111111" gives "#111111", while colours already set are kept.
                SettingsTheme.AppearancePlayer.ProgressBar.Active(
                    playedColor = active.playedColor ?: fallbackActive.playedColor,
                    remainingColor = active.remainingColor ?: fallbackActive.remainingColor,
                    currentTimeColor = active.currentTimeColor ?: fallbackActive.currentTimeColor,
                    totalTimeColor = active.totalTimeColor ?: fallbackActive.totalTimeColor,
                )
            }

            SettingsTheme.AppearancePlayer.ProgressBar(
                position = progressBar.position ?: fallbackProgressBar.position,
                playedColor = progressBar.playedColor ?: fallbackProgressBar.playedColor,
                remainingColor = progressBar.remainingColor ?: fallbackProgressBar.remainingColor,
                active = mergedActive,
            )
        } ?: return player

        // Clips start from player's own or a default Clips, and only their progress bar is
        // replaced by the merged one.
        return SettingsTheme.AppearancePlayer(
            clips = (player?.clips ?: SettingsTheme.AppearancePlayer.Clips())
                .copy(progressBar = mergedProgressBar),
        )
    }

    fun parseTypography(json: JsonObject): SettingsTheme.AppearancePlayer.Typography {
        return SettingsTheme.AppearancePlayer.Typography(
            fontWeight = getString(json, "fontWeight")?.let { str ->
                ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight.entries.find {
                    it.name.equals(str, ignoreCase = true)
                }
            },
            textSize = getInt(json, "textSize")?.takeIf { it > 0 },
            lineHeight = getInt(json, "lineHeight")?.takeIf { it > 0 }
        )
    }

    val hexColorPattern = Regex("^#[0-9A-Fa-f]{6}([0-9A-Fa-f]{2})?$")

    fun sanitizeHexColor(color: String?): String? {
        if (color == null) return null
        if (!hexColorRegex.matches(color)) return null
        return color
    }

    val validTextCases = setOf("default", "lower", "lowercase", "upper", "uppercase")

    fun normalizeTextCase(raw: String?): String? {
        // Input is trimmed and lowercased first, so " Upper " is returned as "upper".
        val key = raw?.trim()?.lowercase() ?: return null
        return if (key in validTextCases) key else null
    }

    fun getHexColor(json: JsonObject, key: String): String? {
        val color = getString(json, key) ?: return null
        return if (hexColorPattern.matches(color)) color else null
    }

    fun getPositiveInt(json: JsonObject, key: String): Int? {
        return getInt(json, key)?.takeIf { it > 0 }
    }

    fun getInt(json: JsonObject, key: String): Int? {
        val prim = json[key] as? JsonPrimitive ?: return null
        // A quoted number such as "12" is rejected, and intOrNull gives null for non-integer or
        // out-of-range numbers.
        if (prim.isString) return null
        return prim.intOrNull
    }

    fun getString(json: JsonObject, key: String): String? {
        val prim = json[key] as? JsonPrimitive ?: return null
        // Numbers, booleans and JSON null all give null.
        return if (prim.isString) prim.content else null
    }

    /**
     * Each field is checked on its own, so one invalid value becomes null without affecting the
     * others.
     */
    fun parseSearchText(json: JsonObject): SettingsTheme.AppearanceSearch.Text {
        return SettingsTheme.AppearanceSearch.Text(
            textColor = getHexColor(json, "textColor"),
            textSize = getPositiveInt(json, "textSize"),
            lineHeight = getPositiveInt(json, "lineHeight"),
            textCase = normalizeTextCase(getString(json, "textCase"))
        )
    }
}

// Receiver forms of the parser's readers, used by the search and profile-screen serializers.
internal fun JsonObject.getString(key: String): String? = ThemeJsonParser.getString(this, key)

internal fun JsonObject.getInt(key: String): Int? = ThemeJsonParser.getInt(this, key)

internal fun JsonObject.getHexColor(key: String): String? = ThemeJsonParser.getHexColor(this, key)

internal fun JsonObject.parseSearchText(): SettingsTheme.AppearanceSearch.Text = ThemeJsonParser.parseSearchText(this)

internal fun JsonObject.getPositiveInt(key: String): Int? = ThemeJsonParser.getPositiveInt(this, key)

internal fun String?.normalizeTextCase(): String? = ThemeJsonParser.normalizeTextCase(this)
