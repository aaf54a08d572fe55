/*
 * Copies a non-null theme into the view model state, leaving the state untouched when the theme is
 * null or already equal.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.domain.entities.theme.builders.UiTheme

import kotlinx.coroutines.flow.update

internal suspend fun themeUpdater(theme: UiTheme.Theme?, viewModel: SingleClipViewModel) {
    theme?.let {
        viewModel._state.update {i ->
            when {
                i.theme != it -> i.copy(theme = it)
                else -> i
            }
        }
    }
}
