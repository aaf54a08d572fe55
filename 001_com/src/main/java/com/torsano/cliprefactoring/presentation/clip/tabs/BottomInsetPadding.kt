/*
 * Adds bottom padding equal to the embedded clips state's bottom inset, read in dp.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState

class BottomInsetPadding(private val clipsState: StorytellerEmbeddedClipsState?) : (Modifier) -> Modifier {
    /**
     * Throws a NullPointerException if built with a null state; the inset is read on each call,
     * not at construction.
     */
    override fun invoke(modifier: Modifier): Modifier = modifier.padding(bottom = clipsState!!.bottomInsetState.intValue.dp)
}
