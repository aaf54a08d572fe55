/*
 * Remembers a StorytellerHomeState inside the composition, tied to a given LazyListState, so Home
 * composables share one state object for scrolling and reloading.
 */
package com.torsano.ui.home

import androidx.annotation.Keep
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Creates and remembers a [StorytellerHomeState] instance in the composition.
 *
 * This helper is the entry point for managing the [StorytellerHomeState] within a Jetpack Compose UI.
 * The [StorytellerHomeState] is kept across recompositions and is only recreated when [state] changes,
 * so the scroll position of the home list is preserved.
 *
 * @param state The [LazyListState] to be used for the home list. Defaults to a remembered
 * [LazyListState] if none is provided.
 * @return A remembered instance of [StorytellerHomeState] that can be passed to the composable UI of Home.
 */
@Composable
@Keep
fun rememberStorytellerHomeState(
    state: LazyListState = rememberLazyListState()
): StorytellerHomeState {
    // The LazyListState is the remember key. A different instance builds a new
    // StorytellerHomeState and drops any reload callback bound to the old one.
    return remember(state) {
        StorytellerHomeState(state)
    }
}
