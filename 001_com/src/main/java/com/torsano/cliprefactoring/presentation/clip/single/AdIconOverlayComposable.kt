/*
 * Wraps one ad icon overlay, its size, and its click and visibility callbacks into a composable
 * lambda. The values are fixed at construction, and each composition passes them unchanged to
 * vastIconOverlay.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.DpSize

import com.torsano.domain.entities.ads.StorytellerAdIconOverlay

class AdIconOverlayComposable(
    private val adIconOverlay: StorytellerAdIconOverlay,
    private val iconSize: DpSize,
    private val onIconClick: (StorytellerAdIconOverlay) -> Unit,
    private val onIconVisibilityChange: (Boolean) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        vastIconOverlay(
            adIconOverlay = adIconOverlay,
            iconSize = iconSize,
            onIconClick = onIconClick,
            onIconVisibilityChange = onIconVisibilityChange,
        )
    }
}
