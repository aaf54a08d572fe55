/*
 * Starts an animated scroll of a row's list to the TV-selected item, but only when shouldScroll is
 * set, and does so without suspending the caller.
 */
package com.torsano.ui.compose.components.lists.row

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AnimateTvNewSelectedItemEffectContent(
    private val shouldScroll: Boolean,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val rowState: StorytellerRowState,
) {
    operator fun invoke() {
        if (shouldScroll) {
            // A new coroutine runs the scroll in the given scope, so invoke returns at once and
            // cancelling that scope stops the animation.
            scope.launch {
                AnimateTvNewSelectedItemEffectScroll(
                    listState = listState,
                    rowState = rowState,
                ).invoke()
            }
        }
    }
}
