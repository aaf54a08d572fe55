/*
 * Turns optional profile screen text settings into a complete TextTheme. toTextTheme calls
 * resolveSize for the size and line height, toTextCase for the case and parseColor for the color.
 * Each field is resolved on its own, so one missing or bad value falls back alone without
 * discarding the others.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.theme.builders.TextCaseTheme

/**
 * Helper to convert profile screen text settings into [TextTheme] values.
 */
internal object ThemeMapper {

    /**
     * A null text gives a TextTheme made entirely of the three defaults with DEFAULT case.
     */
    fun toTextTheme(
        text: SettingsTheme.ProfileScreen.Text?,
        defaultTextSize: Int,
        defaultLineHeight: Int,
        defaultTextColor: Int
    ): TextTheme = TextTheme(
        textSize = resolveSize(text?.textSize, defaultTextSize),
        lineHeight = resolveSize(text?.lineHeight, defaultLineHeight),
        textCase = toTextCase(text?.textCase),
        textColor = parseColor(text?.textColor, defaultTextColor)
    )

    /**
     * Returns [sizeDp] when it is positive, otherwise [fallback].
     */
    fun resolveSize(sizeDp: Int?, fallback: Int): Int {
        // Zero and negative sizes also fall back. For example, 0 gives fallback and 14 gives 14.
        return if (sizeDp != null && sizeDp > 0) sizeDp else fallback
    }

    /**
     * Maps the raw `textCase` string to the SDK's [TextCaseTheme].
     */
    fun toTextCase(raw: String?): TextCaseTheme {
        // Matching trims and ignores case, so " Upper " gives UPPER. Null, blank and unknown
        // strings all give DEFAULT.
        return when (raw?.trim()?.lowercase()) {
            "upper", "uppercase" -> TextCaseTheme.UPPER
            "lowercase", "lower" -> TextCaseTheme.LOWER
            "default" -> TextCaseTheme.DEFAULT
            else -> TextCaseTheme.DEFAULT
        }
    }

    /**
     * Parses a hex color string into an ARGB [Int], returning [fallback] when null or unparseable.
     * Supports both `#RRGGBB` and `#AARRGGBB` formats.
     */
    fun parseColor(hex: String?, fallback: Int): Int {
        if (hex == null) return fallback
        val cleaned = hex.trim().removePrefix("#")
        // Length is counted after one leading '#' is stripped, so "FF0000" and "#FF0000" both
        // become "FFFF0000". Any other length, such as 3 or 7, returns fallback.
        val argb = when (cleaned.length) {
            6 -> "FF$cleaned"
            8 -> cleaned
            else -> return fallback
        }
        // Parsing as Long keeps values above 7FFFFFFF from failing, and toInt keeps the low 32
        // bits. For example, "FFFF0000" becomes -65536. Non-hex characters throw, and runCatching
        // turns that into fallback.
        return runCatching { argb.toLong(16).toInt() }.getOrElse { fallback }
    }
}
