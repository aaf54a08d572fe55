/*
 * Resolves the theme for the stored dark mode flag and writes it into the view model's state. The
 * write happens only when the resolved theme is not equal to the current one, so an unchanged
 * theme leaves the state untouched.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import kotlinx.coroutines.flow.update

internal class ThemeRefreshAction(
    private val viewModel: FollowableCategoryViewModel2,
    private val darkMode: Boolean,
) {
    suspend operator fun invoke() {
        val resolvedTheme = viewModel.resolveTheme(darkMode)
        if (viewModel.mutableState.value.theme != resolvedTheme) {
            viewModel.mutableState.update { current ->
                current.copy(
                    theme = resolvedTheme,
                )
            }
        }
    }
}
