/*
 * Renders a lazy-list item as a ClipsSectionHeader from the item theme and the screen state's
 * theme and selected tab.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily

internal class UnfollowedCategoryItemContent(
    private val item: ProfileScreenTheme,
    private val state: ClipFollowableProfileScreenState,
    private val fontFamily: FontFamily?,
    private val onTabSelected: (CategoryTab) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Passes false where FollowedCategoryItemContent passes true; otherwise the two classes
        // are identical.
        ClipsSectionHeader(
            item,
            state.theme,
            state.selectedTab,
            fontFamily,
            false,
            onTabSelected
        )
    }
}
