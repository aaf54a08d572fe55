/*
 * Renders a lazy-list item as ClipsFeedContent, passing on the screen state, per-tab feed states,
 * font family, tab callback and the composable that draws each tab's content.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily

internal class CategoryTabContentLambda(
    private val state: ClipFollowableProfileScreenState,
    private val clipFeedStates: Map<CategoryTab, FeedLoadState>,
    private val fontFamily: FontFamily?,
    private val onTabSelected: (CategoryTab) -> Unit,
    private val content: @Composable (CategoryTab) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The feed-state map comes from the constructor rather than from state.clipFeedStates, so
        // the two can differ if the caller passes another map.
        ClipsFeedContent(
            state,
            clipFeedStates,
            fontFamily,
            onTabSelected,
            content
        )
    }
}
