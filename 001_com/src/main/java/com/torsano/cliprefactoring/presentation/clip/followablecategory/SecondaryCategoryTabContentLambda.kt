/*
 * Renders a lazy-list item as ClipsFeedContent with the same arguments, in the same order, as
 * CategoryTabContentLambda: state, per-tab feed states, font, tab callback and tab content.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily

internal class SecondaryCategoryTabContentLambda(
    private val state: ClipFollowableProfileScreenState,
    private val clipFeedStates: Map<CategoryTab, FeedLoadState>,
    private val fontFamily: FontFamily?,
    private val onTabSelected: (CategoryTab) -> Unit,
    private val content: @Composable (CategoryTab) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The feed-state map is a constructor argument rather than state.clipFeedStates, so a
        // caller can pass a different map.
        ClipsFeedContent(
            state,
            clipFeedStates,
            fontFamily,
            onTabSelected,
            content
        )
    }
}
