/*
 * Lazy-list item content that draws the clips section header in its followable form, reading the
 * theme and selected tab from the captured screen state.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily

internal class FollowButtonItemContent(
    private val item: ProfileScreenTheme,
    private val uiState: ClipFollowableProfileScreenState,
    private val fontFamily: FontFamily,
    private val onClick: (String) -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // isFollowable is fixed to true here; UnfollowButtonItemContent renders the same header
        // with false.
        ClipsSectionHeader(
            item = item,
            theme = uiState.theme,
            selectedTab = uiState.selectedTab,
            fontFamily = fontFamily,
            isFollowable = true,
            onClick = onClick,
        )
    }
}
