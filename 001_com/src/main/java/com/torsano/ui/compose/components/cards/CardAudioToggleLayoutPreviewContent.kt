/*
 * Returns a composable lambda that shows CardAudioToggleLayoutPreview when invoked.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.runtime.Composable

fun CardAudioToggleLayoutPreviewContent(): @Composable () -> Unit =
    {
        CardAudioToggleLayoutPreview()
    }
