/*
 * Applies a new theme to the clip list view model's state when run as a coroutine block.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import com.torsano.domain.entities.theme.builders.UiTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * Implements the suspend CoroutineScope receiver function type, so an instance can be handed
 * directly to launch in place of a lambda.
 */
internal class ApplyThemeLambda(
    private val theme: UiTheme.Theme?,
    private val viewModel: ClipListViewModel,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null theme leaves the state untouched, so it never clears a theme already set.
        if (theme != null) {
            // Returning the same state when the theme is equal avoids allocating a copy that would
            // carry identical content.
            viewModel.mutableState.update { state ->
                if (state.theme == theme) state else state.copy(theme = theme)
            }
        }
    }
}
