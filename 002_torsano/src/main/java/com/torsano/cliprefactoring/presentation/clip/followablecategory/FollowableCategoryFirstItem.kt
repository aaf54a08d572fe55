/*
 * Packages the screen state, profile map, font and callbacks for one lazy-list item so the list
 * can invoke it as a composable, which renders the clips grid section.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily

/**
 * Content of a lazy list item of the followable profile screen.
 */
internal class FollowableCategoryFirstItem(
    val uiState: ClipFollowableProfileScreenState,
    val profiles: Map<*, *>,
    val fontFamily: FontFamily,
    val onCategoryClick: (CategoryTab) -> Unit,
    val onItemsLoaded: (CategoryTab, Boolean, Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Category taps and load results flow back to the caller through the two stored callbacks.
        clipsGridSection(uiState, profiles, fontFamily, onCategoryClick, onItemsLoaded)
    }
}
