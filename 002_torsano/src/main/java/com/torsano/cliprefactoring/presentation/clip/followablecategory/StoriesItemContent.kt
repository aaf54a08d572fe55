/*
 * Wraps the Stories composable as a lazy list item. The constructor captures the state, the
 * styling values, the labels and the follow and limit callbacks, and Content passes each one to
 * Stories unchanged when the item is composed.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily

/** Renders [Stories] as a lazy list item. */
internal class StoriesItemContent(
    private val state: ClipFollowableCategoryState,
    private val selectedTextColor: Int,
    private val fontFamily: FontFamily,
    private val labels: Map<*, *>,
    private val onFollowClick: (StoriesState) -> Unit,
    private val onLimitClick: (Boolean) -> Unit
) {

    /**
     * Content is an extension on LazyItemScope, so it can only be called inside a lazy list item
     * block.
     */
    @Composable
    fun LazyItemScope.Content() {
        Stories(
            state = state,
            selectedTextColor = selectedTextColor,
            fontFamily = fontFamily,
            labels = labels,
            onFollowClick = onFollowClick,
            onLimitClick = onLimitClick
        )
    }
}
