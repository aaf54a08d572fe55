/*
 * Creates a StorytellerGridState that survives recomposition. It is rebuilt only when key changes,
 * so later changes to state or pullToRefresh alone are not picked up.
 */
package com.torsano.ui.compose.components.lists.grid

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberStorytellerGridState(
    key: Any? = null,
    state: LazyGridState = rememberLazyGridState(),
    pullToRefresh: Boolean = false,
): StorytellerGridState = remember(key) {
    StorytellerGridState(
        state,
        pullToRefresh,
    )
}
