/*
 * Switches the UI state's theme to the one the view model resolves for the given dark-mode flag.
 * The write is skipped when the theme already matches. Otherwise a retrying compare-and-set keeps
 * other state fields that were changed concurrently.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

internal class ThemeUpdateAction(private val viewModel: FollowableCategoryViewModel, private val isDark: Boolean) :
    Function0<Unit> {
    override operator fun invoke() {
        val theme = viewModel.resolveTheme(isDark)
        if (viewModel.mutableUiState.value.theme != theme) {
            val uiState = viewModel.mutableUiState
            do {
                val value = uiState.value
            } while (
                !uiState.compareAndSet(
                    value,
                    value.copy(theme = theme)
                )
            )
        }
    }
}
