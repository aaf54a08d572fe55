/*
 * Lazy-list item content that draws the clips section header in its non-followable form, reading
 * the theme and selected tab from the captured screen state.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily

internal class UnfollowButtonItemContent(
    private val item: ProfileScreenTheme,
    private val uiState: ClipFollowableProfileScreenState,
    private val fontFamily: FontFamily,
    private val onClick: (String) -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Identical to FollowButtonItemContent except that isFollowable is false; the click
        // callback still receives a String.
        ClipsSectionHeader(
            item = item,
            theme = uiState.theme,
            selectedTab = uiState.selectedTab,
            fontFamily = fontFamily,
            isFollowable = false,
            onClick = onClick,
        )
    }
}
