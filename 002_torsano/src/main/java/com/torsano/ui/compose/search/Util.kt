/*
 * Theme helpers for search result text. They pick the heading font and apply upper or lower casing
 * from the list title or button theme.
 */
package com.torsano.ui.compose.search

import com.torsano.domain.entities.theme.builders.TextCaseTheme
import com.torsano.domain.entities.theme.builders.ThemeBuilder
import com.torsano.domain.entities.theme.builders.UiTheme
import java.util.Locale

internal fun UiTheme.Theme.searchResultHeadingFont(): ThemeBuilder.StorytellerResource.StorytellerFont? {
    // The list title font wins, and the theme-wide font is used only when it is null.
    return lists.title.font ?: font
}

internal fun String.applyTitleCaseFromTheme(theme: UiTheme.Theme): String {
    return when (theme.lists.title.textCase) {
        // Locale.ROOT keeps casing the same on every device locale.
        TextCaseTheme.UPPER -> uppercase(Locale.ROOT)
        TextCaseTheme.LOWER -> lowercase(Locale.ROOT)
        else -> this
    }
}

internal fun String.applyButtonCaseFromTheme(buttonTheme: UiTheme.Theme.ButtonsTheme?): String {
    // A null button theme makes textCase null, so the string comes back unchanged.
    return when (buttonTheme?.textCase) {
        TextCaseTheme.UPPER -> uppercase(Locale.ROOT)
        TextCaseTheme.LOWER -> lowercase(Locale.ROOT)
        else -> this
    }
}
