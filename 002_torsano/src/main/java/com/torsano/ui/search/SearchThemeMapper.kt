/*
 * Builds the search screen's theme by overlaying optional settings values onto the search theme
 * the receiving theme already holds, taking the dark or light settings block according to isDark.
 * Every settings value is parsed and checked field by field: colors go through toColorIntOrNull,
 * text cases through toTextCaseOrNull, sizes and line heights through positiveOr, and corner radii
 * through nonNegativeOr. Any value that is absent or fails its check leaves the existing field
 * untouched, so a partial or malformed settings block still yields a complete theme. Nested text
 * styles share one mapping in mapTextTheme.
 */
package com.torsano.ui.search

import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.theme.builders.TextCaseTheme
import com.torsano.domain.entities.theme.builders.ThemeBuilder
import com.torsano.domain.entities.theme.builders.UiTheme

/**
 * Returns a copy of search in which each field is replaced only when the matching settings value
 * parses and passes its range check. Nested groups are copied the same way, so any field not
 * listed here always keeps its value from search.
 */
internal fun UiTheme.Theme.toSearchTheme(settingsTheme: SettingsTheme?): UiTheme.Theme.SearchTheme {
    // A null settingsTheme, a missing dark or light block, or a missing search block all make
    // appearanceSearch null. Every safe call below then yields null, and the whole result equals
    // search.
    val appearanceSearch = if (isDark) settingsTheme?.dark?.search else settingsTheme?.light?.search
    val fallback = search

    return fallback.copy(
        heading = fallback.heading.copy(
            textColor = appearanceSearch?.heading?.textColor.toColorIntOrNull() ?: fallback.heading.textColor,
            textSize = appearanceSearch?.heading?.textSize.positiveOr(fallback.heading.textSize),
            lineHeight = appearanceSearch?.heading?.lineHeight.positiveOr(fallback.heading.lineHeight),
            textCase = appearanceSearch?.heading?.textCase.toTextCaseOrNull() ?: fallback.heading.textCase,
        ),
        backIcon = ThemeBuilder.StorytellerResource.StorytellerDrawable.drawableFile(appearanceSearch?.backIcon) ?: fallback.backIcon,
        backgroundColor = appearanceSearch?.backgroundColor.toColorIntOrNull() ?: fallback.backgroundColor,
        input = fallback.input.copy(
            backgroundColor = appearanceSearch?.input?.backgroundColor.toColorIntOrNull() ?: fallback.input.backgroundColor,
            textColor = appearanceSearch?.input?.textColor.toColorIntOrNull() ?: fallback.input.textColor,
            placeholderTextColor = appearanceSearch?.input?.placeholderTextColor.toColorIntOrNull() ?: fallback.input.placeholderTextColor,
            iconColor = appearanceSearch?.input?.iconColor.toColorIntOrNull() ?: fallback.input.iconColor,
            cornerRadius = appearanceSearch?.input?.cornerRadius.nonNegativeOr(fallback.input.cornerRadius),
            textSize = appearanceSearch?.input?.textSize.positiveOr(fallback.input.textSize),
            lineHeight = appearanceSearch?.input?.lineHeight.positiveOr(fallback.input.lineHeight),
        ),
        filterButton = fallback.filterButton.copy(
            backgroundColor = appearanceSearch?.filterButton?.backgroundColor.toColorIntOrNull() ?: fallback.filterButton.backgroundColor,
            iconColor = appearanceSearch?.filterButton?.iconColor.toColorIntOrNull() ?: fallback.filterButton.iconColor,
            cornerRadius = appearanceSearch?.filterButton?.cornerRadius.nonNegativeOr(fallback.filterButton.cornerRadius),
        ),
        suggestions = fallback.suggestions.copy(
            textColor = appearanceSearch?.suggestions?.textColor.toColorIntOrNull() ?: fallback.suggestions.textColor,
            iconColor = appearanceSearch?.suggestions?.iconColor.toColorIntOrNull() ?: fallback.suggestions.iconColor,
            iconBackgroundColor = appearanceSearch?.suggestions?.iconBackgroundColor.toColorIntOrNull() ?: fallback.suggestions.iconBackgroundColor,
            textSize = appearanceSearch?.suggestions?.textSize.positiveOr(fallback.suggestions.textSize),
            lineHeight = appearanceSearch?.suggestions?.lineHeight.positiveOr(fallback.suggestions.lineHeight),
        ),
        noResults = fallback.noResults.copy(
            iconColor = appearanceSearch?.noResults?.iconColor.toColorIntOrNull() ?: fallback.noResults.iconColor,
            title = appearanceSearch?.noResults?.title.mapTextTheme(fallback.noResults.title),
            message = appearanceSearch?.noResults?.message.mapTextTheme(fallback.noResults.message),
        ),
        filters = fallback.filters.copy(
            backgroundColor = appearanceSearch?.filters?.backgroundColor.toColorIntOrNull() ?: fallback.filters.backgroundColor,
            handleColor = appearanceSearch?.filters?.handleColor.toColorIntOrNull() ?: fallback.filters.handleColor,
            sectionHeading = appearanceSearch?.filters?.sectionHeading.mapTextTheme(fallback.filters.sectionHeading),
            option = fallback.filters.option.copy(
                backgroundColor = appearanceSearch?.filters?.option?.backgroundColor.toColorIntOrNull() ?: fallback.filters.option.backgroundColor,
                textColor = appearanceSearch?.filters?.option?.textColor.toColorIntOrNull() ?: fallback.filters.option.textColor,
                borderColor = appearanceSearch?.filters?.option?.borderColor.toColorIntOrNull() ?: fallback.filters.option.borderColor,
                selectedBackgroundColor = appearanceSearch?.filters?.option?.selectedBackgroundColor.toColorIntOrNull() ?: fallback.filters.option.selectedBackgroundColor,
                selectedTextColor = appearanceSearch?.filters?.option?.selectedTextColor.toColorIntOrNull() ?: fallback.filters.option.selectedTextColor,
                selectedBorderColor = appearanceSearch?.filters?.option?.selectedBorderColor.toColorIntOrNull() ?: fallback.filters.option.selectedBorderColor,
                cornerRadius = appearanceSearch?.filters?.option?.cornerRadius.nonNegativeOr(fallback.filters.option.cornerRadius),
                textSize = appearanceSearch?.filters?.option?.textSize.positiveOr(fallback.filters.option.textSize),
                lineHeight = appearanceSearch?.filters?.option?.lineHeight.positiveOr(fallback.filters.option.lineHeight),
            ),
            applyButton = fallback.filters.applyButton.copy(
                backgroundColor = appearanceSearch?.filters?.applyButton?.backgroundColor.toColorIntOrNull() ?: fallback.filters.applyButton.backgroundColor,
                textColor = appearanceSearch?.filters?.applyButton?.textColor.toColorIntOrNull() ?: fallback.filters.applyButton.textColor,
                textCase = appearanceSearch?.filters?.applyButton?.textCase.toTextCaseOrNull() ?: fallback.filters.applyButton.textCase,
                cornerRadius = appearanceSearch?.filters?.applyButton?.cornerRadius.nonNegativeOr(fallback.filters.applyButton.cornerRadius),
            ),
        ),
    )
}

/**
 * Applies the same rules as the heading to a nested text style. A null receiver, such as an absent
 * noResults title, keeps every field of fallback.
 */
internal fun SettingsTheme.AppearanceSearch.Text?.mapTextTheme(
    fallback: UiTheme.Theme.SearchTheme.StorytellerSearchTextTheme,
): UiTheme.Theme.SearchTheme.StorytellerSearchTextTheme {
    return fallback.copy(
        textColor = this?.textColor.toColorIntOrNull() ?: fallback.textColor,
        textSize = this?.textSize.positiveOr(fallback.textSize),
        lineHeight = this?.lineHeight.positiveOr(fallback.lineHeight),
        textCase = this?.textCase.toTextCaseOrNull() ?: fallback.textCase,
    )
}

fun String?.toColorIntOrNull(): Int? {
    // Surrounding whitespace and one leading # are stripped, so " #1A2B3C " becomes 1A2B3C. A null
    // receiver returns null at once.
    val normalized = this?.trim()?.removePrefix("#") ?: return null
    // RGB values without alpha are treated as fully opaque
    val argb = when (normalized.length) {
        // Six hex digits get an FF alpha prefix, so 1A2B3C becomes FF1A2B3C; eight digits are
        // taken as already holding alpha, and any other length returns null.
        6 -> "FF$normalized"
        8 -> normalized
        else -> return null
    }
    // Parsing as Long and then truncating keeps values with the top bit set: FF1A2B3C is
    // 4279905084, which is beyond Int.MAX_VALUE, and toInt wraps it to the matching negative ARGB
    // int. Non-hex characters make toLong throw, and runCatching turns that into null.
    return runCatching { argb.toLong(16).toInt() }.getOrNull()
}

fun String?.toTextCaseOrNull(): TextCaseTheme? {
    // Matching ignores case and surrounding spaces, so " Uppercase " gives UPPER. Unrecognised
    // names and null give null, which callers treat as keeping the fallback.
    return when (this?.trim()?.lowercase()) {
        "default" -> TextCaseTheme.DEFAULT
        "upper", "uppercase" -> TextCaseTheme.UPPER
        "lower", "lowercase" -> TextCaseTheme.LOWER
        else -> null
    }
}

/**
 * Used for text sizes and line heights: null, zero and negatives fall back, so a textSize of 0
 * keeps the fallback size while 14 is used.
 */
fun Int?.positiveOr(fallback: Int): Int {
    return if (this != null && this > 0) this else fallback
}

/**
 * Used for corner radii, where zero is accepted: 0 is kept, while -1 or null gives fallback.
 */
fun Int?.nonNegativeOr(fallback: Int): Int {
    return if (this != null && this >= 0) this else fallback
}
