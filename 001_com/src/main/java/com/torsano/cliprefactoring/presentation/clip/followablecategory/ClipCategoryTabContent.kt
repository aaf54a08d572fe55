/*
 * A composable lazy-list item that renders the category's stories section. It passes the UI state,
 * selected tab index, font and per-tab load states straight to StoriesSection.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily

@Suppress("FunctionName")
@Composable
internal fun LazyItemScope.ClipCategoryTabContent(
    state: FollowableCategoryUiState,
    selectedTab: Int,
    fontFamily:FontFamily,
    tabTitles: Map<CategoryTab, FeedLoadState>,
    onTabClick: (CategoryTab) -> Unit,
    onCategoryClick: (CategoryTab) -> Unit,
) {
   // The tab and category click callbacks are forwarded unchanged, so StoriesSection decides when
   // they fire.
   StoriesSection(
            state=state,
            selectedTab = selectedTab,
            fontFamily = fontFamily,
            tabTitles = tabTitles,
            onTabClick = onTabClick,
            onCategoryClick = onCategoryClick,
        )
}
