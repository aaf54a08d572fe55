/*
 * Wraps a ClipsSectionHeader call for one category tab into a composable lambda. The call passes
 * the header theme, UI theme, font, selection flag and click callback.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily

import com.torsano.domain.entities.theme.builders.UiTheme

internal inline fun CategoryListContent(
    state: ProfileScreenTheme,
    theme: UiTheme.Theme,
    item: CategoryTab,
    fontFamily: FontFamily,
    selected: Boolean,
    noinline onClick: (CategoryTab) -> Unit
): @Composable () -> Unit = {
    ClipsSectionHeader(state, theme, item, fontFamily, selected, onClick)
}
