/*
 * Supplies the starting category state for the clip flow.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState

/** Produces the initial mutable state holding the active category identifier. */
internal class InitialCategoryStateFactory(
    private val embeddedClipsState: StorytellerEmbeddedClipsState?,
    private val fallbackCategory: String,
) : () -> MutableState<String> {
    /**
     * The embedded state's initialCategory is used when both it and the embedded state are
     * non-null. Otherwise fallbackCategory is used.
     */
    override fun invoke(): MutableState<String> =
        mutableStateOf(embeddedClipsState?.initialCategory ?: fallbackCategory)
}
