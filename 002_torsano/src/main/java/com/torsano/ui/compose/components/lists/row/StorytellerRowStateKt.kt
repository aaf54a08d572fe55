/*
 * Creates a row state that survives recomposition and saved-state restoration, and is rebuilt
 * whenever key changes.
 */
@file:JvmName("StorytellerRowStateKt")

package com.torsano.ui.compose.components.lists.row

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable

/**
 * Remember the [StorytellerRowState].
 *
 * @param key an optional input which, when it changes, causes a new [StorytellerRowState] to be created.
 */
@Composable
fun rememberStorytellerRowState(
    key: Any? = null,
    lazyListState: LazyListState = rememberLazyListState()
): StorytellerRowState {
    // After a restore, the Saver builds its own LazyListState, so the returned state may not hold
    // the lazyListState argument.
    return rememberSaveable(key, saver = StorytellerRowState.Companion.Saver) {
        StorytellerRowState(lazyListState)
    }
}
