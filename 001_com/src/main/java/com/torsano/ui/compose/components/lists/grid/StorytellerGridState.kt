/*
 * Builds the grid state that the grid composables use by default, pairing a LazyGridState with an
 * enabled flag that defaults to false.
 */
package com.torsano.ui.compose.components.lists.grid

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Creates and remembers a [StorytellerGridState]; a new one is created when [key] changes.
 */
@Composable
fun rememberStorytellerGridState(
  key: Any? = null,
  state: LazyGridState = rememberLazyGridState(),
  enabled: Boolean = false
) : StorytellerGridState = remember(key) {
  // Only key is remembered, so passing a different state or enabled value later has no effect
  // until key changes.
  StorytellerGridState(state, enabled)
}
