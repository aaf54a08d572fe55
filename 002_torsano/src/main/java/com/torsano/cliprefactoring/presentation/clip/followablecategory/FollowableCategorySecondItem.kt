/*
 * Packages the screen state, profile map, font and callbacks for another lazy-list item; invoking
 * it composes the stories section, which reports retries and follow taps through the stored
 * callbacks.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily

/**
 * Content of a lazy list item of the followable profile screen.
 */
internal class FollowableCategorySecondItem(
    val uiState: ClipFollowableProfileScreenState,
    val profiles: Map<*, *>,
    val fontFamily: FontFamily,
    val onRetry: () -> Unit,
    val onFollowTapped: (Boolean, Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        storiesSection(uiState, profiles, fontFamily, onRetry, onFollowTapped)
    }
}
