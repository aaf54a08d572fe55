/*
 * Gives the clips fragment a composable that renders its embedded clips state so that it fills all
 * available space.
 */
package com.torsano.ui.pager

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClips

class EmbeddedClipsContent(private val fragment:StorytellerClipsFragment) {
    @Composable
    fun Content() {
        StorytellerEmbeddedClips(fragment.embeddedState, Modifier.fillMaxSize())
    }
}
