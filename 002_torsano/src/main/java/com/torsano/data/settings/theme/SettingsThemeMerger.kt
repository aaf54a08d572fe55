/*
 * Combines two optional settings themes and turns the result into the clips player theme the UI
 * uses. mergeSettingsThemes walks the light and dark schemes down through player, clips, spacing,
 * feed switcher and typography. For each field it takes the base value if valid, else the override
 * value, and drops groups that end up empty. resolveClipsTheme picks one scheme and lays its valid
 * values over a complete fallback ClipsTheme, so every result field is set. Both share the same
 * validity rules: gradients must parse completely, spacings must be zero or more, and text sizes
 * and line heights must be above zero.
 */
package com.torsano.data.settings.theme

import com.torsano.domain.entities.theme.builders.UiTheme

internal fun mergeSettingsThemes(
    base: SettingsTheme?,
    override: SettingsTheme?,
): SettingsTheme? {
    // With one side missing there is nothing to combine, so the other side is returned as is, and
    // null only when both are null.
    if (base == null) return override
    if (override == null) return base

    val mergedLight = mergeLight(base.light, override.light)
    val mergedDark = mergeDark(base.dark, override.dark)

    // Copying base keeps its other fields; override contributes only through its light and dark
    // schemes.
    return base.copy(
        light = mergedLight,
        dark = mergedDark,
    )
}

internal fun resolveClipsTheme(
    settingsTheme: SettingsTheme?,
    fallback: UiTheme.Theme.PlayerTheme.ClipsTheme,
    isDark: Boolean,
): UiTheme.Theme.PlayerTheme.ClipsTheme {
    // A null settings theme or a missing scheme for the requested mode leaves every field below on
    // its fallback value.
    val player = if (isDark) settingsTheme?.dark?.player else settingsTheme?.light?.player
    val clips = player?.clips

    val spacing = clips?.spacing
    val feedSwitcher = clips?.feedSwitcher

    // A gradient is taken whole or not at all: if any colour or position fails to parse, the
    // entire fallback gradient is used.
    val topGradient = clips?.topGradient.toGradient() ?: fallback.topGradient
    val bottomGradient = clips?.bottomGradient.toGradient() ?: fallback.bottomGradient

    // Zero spacing is kept here; only negative or missing values fall back, e.g. -2 gives the
    // fallback while 0 stays 0.
    val resolvedSpacing = fallback.spacing.copy(
        titleToCategoriesSpacing = spacing?.titleToCategoriesSpacing.filterNonNegative()
            ?: fallback.spacing.titleToCategoriesSpacing,
        categoriesToMoreSpacing = spacing?.categoriesToMoreSpacing.filterNonNegative()
            ?: fallback.spacing.categoriesToMoreSpacing,
        metadataToProgressBarSpacing = spacing?.metadataToProgressBarSpacing.filterNonNegative()
            ?: fallback.spacing.metadataToProgressBarSpacing,
        progressBarToActionSpacing = spacing?.progressBarToActionSpacing.filterNonNegative()
            ?: fallback.spacing.progressBarToActionSpacing,
    )

    val resolvedFeedSwitcher = fallback.feedSwitcher.copy(
        selected = fallback.feedSwitcher.selected.resolveFeedSwitcherState(
            typography = feedSwitcher?.selected,
        ),
        unselected = fallback.feedSwitcher.unselected.resolveFeedSwitcherState(
            typography = feedSwitcher?.unselected,
        ),
    )

    // Font weight applies whenever present, while text size and line height must be above zero.
    val resolvedTitle = fallback.title.copy(
        fontWeight = clips?.title?.fontWeight ?: fallback.title.fontWeight,
        textSize = clips?.title?.textSize.filterPositive() ?: fallback.title.textSize,
        lineHeight = clips?.title?.lineHeight.filterPositive() ?: fallback.title.lineHeight,
    )

    val resolvedCategoryNavigation = fallback.categoryNavigation.copy(
        fontWeight = clips?.categoryNavigation?.fontWeight
            ?: fallback.categoryNavigation.fontWeight,
        textSize = clips?.categoryNavigation?.textSize.filterPositive()
            ?: fallback.categoryNavigation.textSize,
        lineHeight = clips?.categoryNavigation?.lineHeight.filterPositive()
            ?: fallback.categoryNavigation.lineHeight,
    )

    return fallback.copy(
        topGradient = topGradient,
        bottomGradient = bottomGradient,
        spacing = resolvedSpacing,
        feedSwitcher = resolvedFeedSwitcher,
        title = resolvedTitle,
        categoryNavigation = resolvedCategoryNavigation,
    )
}

/**
 * Applied to a fallback state, so each typography field the settings leave unset or invalid keeps
 * the receiver's value; a null typography gives an equal copy.
 */
private fun UiTheme.Theme.PlayerTheme.StorytellerFeedSwitcherStateTheme.resolveFeedSwitcherState(
    typography: SettingsTheme.AppearancePlayer.Typography?,
): UiTheme.Theme.PlayerTheme.StorytellerFeedSwitcherStateTheme {
    return copy(
        fontWeight = typography?.fontWeight ?: fontWeight,
        textSize = typography?.textSize.filterPositive() ?: textSize,
        lineHeight = typography?.lineHeight.filterPositive() ?: lineHeight,
    )
}

private fun SettingsTheme.AppearancePlayer.Gradient?.toGradient(): UiTheme.Theme.Gradient? {
    // Each return null inside the constructor arguments aborts the whole conversion, so a gradient
    // with a bad end colour yields null even when its start colour is valid.
    val settingsGradient = this ?: return null
    return UiTheme.Theme.Gradient(
        startColor = parseHexColor(settingsGradient.startColor) ?: return null,
        endColor = parseHexColor(settingsGradient.endColor) ?: return null,
        startPosition = parseGradientPosition(settingsGradient.startPosition) ?: return null,
        endPosition = parseGradientPosition(settingsGradient.endPosition) ?: return null,
    )
}

private fun parseGradientPosition(
    raw: String?,
): UiTheme.Theme.Gradient.GradientPosition? {
    val value = raw ?: return null
    // Matches only when the raw string equals the entry name with its first letter lowercased; the
    // comparison is case-sensitive and untrimmed, so other casing or surrounding spaces give null.
    return UiTheme.Theme.Gradient.GradientPosition.entries.firstOrNull { entry ->
        entry.name.replaceFirstChar { char -> char.lowercaseChar() } == value
    }
}

// Accepts "#RRGGBB" (made fully opaque) or "#AARRGGBB".
private fun parseHexColor(raw: String?): Int? {
    // Surrounding whitespace is trimmed before the prefix check, so " #FF0000 " still parses.
    val value = raw?.trim() ?: return null
    if (!value.startsWith("#")) return null

    val hex = value.removePrefix("#")
    val argb = when (hex.length) {
        // Six digits get an FF alpha prefix, e.g. #FF0000 becomes FFFF0000.
        6 -> "FF$hex"
        8 -> hex
        else -> return null
    }

    // Parsing as Long avoids overflow when alpha is 80 or higher, and toInt keeps the low 32 bits:
    // 80FF0000 is 2164195328 as a Long and becomes -2130771968, the same ARGB bits. Non-hex
    // characters throw, which runCatching turns into null.
    return runCatching { argb.toLong(radix = 16).toInt() }.getOrNull()
}

private fun mergeLight(
    base: SettingsTheme.Light?,
    override: SettingsTheme.Light?,
): SettingsTheme.Light? {
    // Only the player part of the override scheme is consulted; its other fields never reach the
    // result.
    val mergedPlayer = mergeClips(
        baseClips = base?.player,
        overrideClips = override?.player,
    )
    // A base scheme keeps its other fields; without one, a new scheme is built only if the merged
    // player has content.
    return when {
        base != null -> base.copy(player = mergedPlayer)
        mergedPlayer != null -> SettingsTheme.Light(player = mergedPlayer)
        else -> null
    }
}

private fun mergeDark(
    base: SettingsTheme.Dark?,
    override: SettingsTheme.Dark?,
): SettingsTheme.Dark? {
    val mergedPlayer = mergeClips(
        baseClips = base?.player,
        overrideClips = override?.player,
    )
    return when {
        base != null -> base.copy(player = mergedPlayer)
        mergedPlayer != null -> SettingsTheme.Dark(player = mergedPlayer)
        else -> null
    }
}

private fun mergeClips(
    baseClips: SettingsTheme.AppearancePlayer?,
    overrideClips: SettingsTheme.AppearancePlayer?,
): SettingsTheme.AppearancePlayer? {
    // Base values take precedence throughout; override values only fill fields the base leaves
    // missing or invalid. Gradients are checked with toGradient, so an unparsable base gradient
    // gives way to a parsable override one, and the field is null if neither parses. Merged clips
    // survive when base clips existed or any merged field is non-null.
    val baseClipsValue = baseClips?.clips
    val overrideClipsValue = overrideClips?.clips

    // Starts from the base clips so that fields not merged here are kept.
    val mergedClips = (baseClipsValue ?: SettingsTheme.AppearancePlayer.Clips()).copy(
        topGradient = baseClipsValue?.topGradient
            ?.takeIf { it.toGradient() != null }
            ?: overrideClipsValue?.topGradient?.takeIf { it.toGradient() != null },
        bottomGradient = baseClipsValue?.bottomGradient
            ?.takeIf { it.toGradient() != null }
            ?: overrideClipsValue?.bottomGradient?.takeIf { it.toGradient() != null },
        spacing = mergeSpacing(
            baseClipsValue?.spacing,
            overrideClipsValue?.spacing,
        ),
        feedSwitcher = mergeFeedSwitcher(
            baseClipsValue?.feedSwitcher,
            overrideClipsValue?.feedSwitcher,
        ),
        title = mergeTypography(
            baseClipsValue?.title,
            overrideClipsValue?.title,
        ),
        categoryNavigation = mergeTypography(
            baseClipsValue?.categoryNavigation,
            overrideClipsValue?.categoryNavigation,
        ),
    ).takeIf { mergedClipsValue ->
        baseClipsValue != null ||
            mergedClipsValue.topGradient != null ||
            mergedClipsValue.bottomGradient != null ||
            mergedClipsValue.spacing != null ||
            mergedClipsValue.feedSwitcher != null ||
            mergedClipsValue.title != null ||
            mergedClipsValue.categoryNavigation != null
    }

    // Both branches build the same value, so null comes back only when the base player is absent
    // and nothing was merged; a base player whose clips stayed null yields a player with null
    // clips.
    return when {
        baseClips != null -> SettingsTheme.AppearancePlayer(clips = mergedClips)
        mergedClips != null -> SettingsTheme.AppearancePlayer(clips = mergedClips)
        else -> null
    }
}

private fun mergeSpacing(
    baseSpacing: SettingsTheme.AppearancePlayer.Spacing?,
    overrideSpacing: SettingsTheme.AppearancePlayer.Spacing?,
): SettingsTheme.AppearancePlayer.Spacing? {
    // Each spacing takes the base value if zero or more, else the override value under the same
    // rule: base -4 with override 8 gives 8, base 0 with override 8 gives 0.
    val mergedSpacing = SettingsTheme.AppearancePlayer.Spacing(
        titleToCategoriesSpacing = baseSpacing?.titleToCategoriesSpacing.filterNonNegative()
            ?: overrideSpacing?.titleToCategoriesSpacing.filterNonNegative(),
        categoriesToMoreSpacing = baseSpacing?.categoriesToMoreSpacing.filterNonNegative()
            ?: overrideSpacing?.categoriesToMoreSpacing.filterNonNegative(),
        metadataToProgressBarSpacing = baseSpacing?.metadataToProgressBarSpacing.filterNonNegative()
            ?: overrideSpacing?.metadataToProgressBarSpacing.filterNonNegative(),
        progressBarToActionSpacing = baseSpacing?.progressBarToActionSpacing.filterNonNegative()
            ?: overrideSpacing?.progressBarToActionSpacing.filterNonNegative(),
    )

    // An all-invalid group becomes null, so callers treat it as absent.
    return mergedSpacing.takeIf { result ->
        result.titleToCategoriesSpacing != null ||
            result.categoriesToMoreSpacing != null ||
            result.metadataToProgressBarSpacing != null ||
            result.progressBarToActionSpacing != null
    }
}

private fun mergeFeedSwitcher(
    baseSwitcher: SettingsTheme.AppearancePlayer.FeedSwitcher?,
    overrideSwitcher: SettingsTheme.AppearancePlayer.FeedSwitcher?,
): SettingsTheme.AppearancePlayer.FeedSwitcher? {
    // Selected and unselected merge independently; the switcher is dropped when both come out
    // null.
    val mergedFeedSwitcher = SettingsTheme.AppearancePlayer.FeedSwitcher(
        selected = mergeTypography(
            baseSwitcher?.selected,
            overrideSwitcher?.selected,
        ),
        unselected = mergeTypography(
            baseSwitcher?.unselected,
            overrideSwitcher?.unselected,
        ),
    ).takeIf { result ->
        result.selected != null || result.unselected != null
    }

    return mergedFeedSwitcher
}

private fun mergeTypography(
    baseTypography: SettingsTheme.AppearancePlayer.Typography?,
    overrideTypography: SettingsTheme.AppearancePlayer.Typography?,
): SettingsTheme.AppearancePlayer.Typography? {
    // Font weight is not range-checked, but text size and line height must be positive: base
    // textSize 0 with override 14 gives 14.
    val mergedTypography = SettingsTheme.AppearancePlayer.Typography(
        fontWeight = baseTypography?.fontWeight
            ?: overrideTypography?.fontWeight,
        textSize = baseTypography?.textSize.filterPositive()
            ?: overrideTypography?.textSize.filterPositive(),
        lineHeight = baseTypography?.lineHeight.filterPositive()
            ?: overrideTypography?.lineHeight.filterPositive(),
    ).takeIf { result ->
        result.fontWeight != null || result.textSize != null || result.lineHeight != null
    }

    return mergedTypography
}

/**
 * Maps negative numbers to null, e.g. -1 becomes null while 0 stays 0.
 */
private fun Int?.filterNonNegative(): Int? = this?.takeIf { it >= 0 }

/**
 * Stricter than filterNonNegative: 0 also becomes null, so only values of 1 and above survive.
 */
private fun Int?.filterPositive(): Int? = this?.takeIf { it > 0 }
