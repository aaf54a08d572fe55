/*
 * A composable lazy-list item that renders the clips section for the category. It passes the
 * state, selected tab index, font and per-tab load states to ClipsSection.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily

@Suppress("FunctionName")
@Composable
internal fun LazyItemScope.ClipCategoryLabelContent(
    state: FollowableCategoryUiState,
    selectedTab: Int,
    fontFamily: FontFamily,
    tabTitles: Map<CategoryTab, FeedLoadState>,
    onTabClick: (CategoryTab) -> Unit,
    onCategoryClick: (CategoryTab) -> Unit,
) {
    // The tab and category click handlers pass through unchanged, and this wrapper adds no layout
    // or state of its own.
    ClipsSection(
        state = state,
        selectedTab = selectedTab,
        fontFamily = fontFamily,
        tabTitles = tabTitles,
        onTabClick = onTabClick,
        onCategoryClick = onCategoryClick,
    )
}
