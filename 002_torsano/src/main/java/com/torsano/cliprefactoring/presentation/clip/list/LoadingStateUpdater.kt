/*
 * Writes the given paused flag into the screen state by an atomic update and leaves every other
 * field unchanged.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import kotlinx.coroutines.flow.update

/**
 * Copies the collected flag into the screen state.
 */
internal class LoadingStateUpdater(private val viewModel: ClipListViewModel) {
    suspend fun update(isPaused: Boolean) {
        viewModel.mutableState.update { current -> current.copy(isPaused = isPaused) }
    }
}
