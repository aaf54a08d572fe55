/*
 * Resolves the theme for a dark or light flag through the view model and writes it into state only
 * when it differs from the current theme, leaving state untouched otherwise.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import kotlinx.coroutines.flow.update

internal class FollowableCategorySetThemeAction(
    private val viewModel: ClipFollowableCategoryViewModel,
    private val darkTheme: Boolean
) {
    suspend operator fun invoke() {
        val theme = viewModel.resolveTheme(darkTheme)
        if (viewModel.mutableState.value.theme != theme) {
            viewModel.mutableState.update { state ->
                state.copy(
                    theme = theme
                )
            }
        }
    }
}
