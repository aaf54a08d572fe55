/*
 * Turns optional profile screen text settings into a TextTheme by falling back to caller defaults
 * field by field. Sizes fall back when missing or not positive, text case falls back to DEFAULT,
 * and colors fall back when the hex string cannot be parsed.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.annotation.ColorInt
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.theme.builders.TextCaseTheme

internal fun toProfileScreenTheme(source: SettingsTheme.ProfileScreen.Text?, defaultTextSize: Int, defaultLineHeight: Int, @ColorInt defaultColor: Int): TextTheme {
    return TextTheme(
        textSize = source?.textSize.orDefault(defaultTextSize),
        lineHeight = source?.lineHeight.orDefault(defaultLineHeight),
        textCase = source?.textCase.parseTextCase(),
        textColor = parseColorOrDefault(source?.textColor, defaultColor)
    )
}

/**
 * Zero and negative values count as missing. For example, a textSize of 0 yields defaultTextSize.
 */
internal fun Int?.orDefault(defaultValue: Int): Int = if (this != null && this > 0) this else defaultValue

internal fun String?.parseTextCase(): TextCaseTheme {
    // Input is trimmed and lowercased first, so " UPPER " maps to UPPER. Null and unknown words
    // map to DEFAULT.
    return when (this?.trim()?.lowercase()) {
        "lowercase", "lower" -> TextCaseTheme.LOWER
        "upper", "uppercase" -> TextCaseTheme.UPPER
        "default" -> TextCaseTheme.DEFAULT
        else -> TextCaseTheme.DEFAULT
    }
}

@ColorInt
internal fun parseColorOrDefault(raw: String?, @ColorInt defaultValue: Int): Int {
    val value = raw?.trim() ?: return defaultValue
    // Only one leading # is removed, and a bare hex string without it is accepted too.
    val normalized = value.removePrefix("#")

    // Six digits are read as RGB and made opaque by adding an FF alpha byte, and eight digits are
    // read as ARGB. Any other length, such as "#12345", returns the default without parsing.
    val colorString = when (normalized.length) {
        6 -> "FF$normalized" // RGB -> assume opaque
        8 -> normalized       // ARGB
        else -> return defaultValue
    }

    return try {
        // Parsing goes through Long because a value like FF336699 exceeds Int range. toInt keeps
        // the low 32 bits, so opaque colors come out negative. Non-hex characters throw and fall
        // back to the default.
        colorString.toLong(16).toInt()
    } catch (e: Throwable) {
        defaultValue
    }
}
