/*
 * Renders a lazy-list item as a ClipsSectionHeader built from the item theme plus the screen
 * state's theme and selected tab.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily

internal class FollowedCategoryItemContent(
    private val item: ProfileScreenTheme,
    private val state: ClipFollowableProfileScreenState,
    private val fontFamily: FontFamily?,
    private val onTabSelected: (CategoryTab) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Passes true where UnfollowedCategoryItemContent passes false, and that flag is the only
        // difference between the two classes.
        ClipsSectionHeader(
            item,
            state.theme,
            state.selectedTab,
            fontFamily,
            true,
            onTabSelected
        )
    }
}
