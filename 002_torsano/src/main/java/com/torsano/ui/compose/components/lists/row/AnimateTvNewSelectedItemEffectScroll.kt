/*
 * Animates a lazy list to the row's TV-selected index, which is read at call time, and suspends
 * until the scroll animation ends.
 */
package com.torsano.ui.compose.components.lists.row

import androidx.compose.foundation.lazy.LazyListState

internal class AnimateTvNewSelectedItemEffectScroll(
    private val listState: LazyListState,
    private val rowState: StorytellerRowState,
) {
    suspend operator fun invoke() {
        listState.animateScrollToItem(
            index = rowState.tvSelectedIndex,
        )
    }
}
