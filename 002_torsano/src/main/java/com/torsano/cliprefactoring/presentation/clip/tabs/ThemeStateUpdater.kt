/*
 * Sets a non-null theme on the view model's state only when it differs from the current one.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import kotlinx.coroutines.flow.update

// Suspend lambda that applies a new theme to the view model state when it differs
internal class ThemeStateUpdater(
    private val newTheme: com.torsano.domain.entities.theme.builders.UiTheme.Theme?,
    private val viewModel: ClipFeedViewModel
) {
    suspend operator fun invoke() {
        if (newTheme == null) return
        // Returning the unchanged state when the themes are equal leaves the value as it was.
        viewModel.mutableState.update { currentState ->
            if (currentState.theme != newTheme) {
                currentState.copy(theme = newTheme)
            } else {
                currentState
            }
        }
    }
}
