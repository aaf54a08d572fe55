/*
 * Derives theme-dependent colors, text casing and fonts for the category screens from a
 * UiTheme.Theme. The color helpers pick a dark or light color resource by isDark and resolve it
 * through ResourcesCompat with a null theme, so each returns a plain ARGB int. backgroundColor
 * reads the theme's own palette instead, and font lookup is delegated to getFont and wrapped for
 * Compose.
 */
package com.torsano.ui.compose.categories.util

import android.content.Context

import androidx.annotation.ColorInt
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily
import androidx.core.content.res.ResourcesCompat

import com.torsano.R
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerFont
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.applyTextCase
import com.torsano.ui.compose.getFont

/**
 * Resolves the same dark and light resources as getSearchIconColor, so the back icon and the
 * search icon always share a tint.
 */
@ColorInt
internal fun UiTheme.Theme.getBackIconTint(context: Context): Int {
    return ResourcesCompat.getColor(
        context.resources,
        if (isDark) R.color.storyteller_search_icon_dark else R.color.storyteller_search_icon_light,
        null,
    )
}

@ColorInt
internal fun UiTheme.Theme.getSearchBackgroundColor(context: Context): Int {
    return ResourcesCompat.getColor(
        context.resources,
        if (isDark) R.color.storyteller_search_background_dark else R.color.storyteller_search_background_light,
        null,
    )
}

@ColorInt
internal fun UiTheme.Theme.getSearchIconColor(context: Context): Int {
    return ResourcesCompat.getColor(
        context.resources,
        if (isDark) R.color.storyteller_search_icon_dark else R.color.storyteller_search_icon_light,
        null,
    )
}

/**
 * Dark themes take the primary black, and all others the primary white, from the theme's colors.
 */
internal val UiTheme.Theme.backgroundColor: Int
    get() = if (isDark) colors.black.primary else colors.white.primary

internal fun String.applyTitleCaseFromTheme(theme: UiTheme.Theme) =
    theme.search.heading.textCase.applyTextCase(this)

@Composable
internal fun getComposeFontFamily(
    font: StorytellerFont?,
    context: Context,
    weight: StorytellerFontWeight? = StorytellerFontWeight.REGULAR,
): FontFamily? {
    // A null from getFont passes through as null; otherwise the one font becomes a single-member
    // family.
    return font.getFont(context = context, weight = weight ?: StorytellerFontWeight.REGULAR)?.let {
        FontFamily(it)
    }
}
