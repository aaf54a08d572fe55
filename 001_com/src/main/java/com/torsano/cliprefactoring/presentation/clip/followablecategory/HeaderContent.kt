/*
 * Returns a composable lambda that renders CollapsingHeader with both state objects, four padding
 * values, the font and three named callbacks.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily

/**
 * The paddings are passed by position, so their order must match CollapsingHeader's parameters.
 */
internal fun HeaderContent(
    state: ClipFollowableProfileScreenState,
    headerState: ProfileScreenTheme,
    padding1: Float,
    padding2: Float,
    padding3: Float,
    padding4: Float,
    fontFamily: FontFamily,
    onBack: () -> Unit,
    onFollow: () -> Unit,
    onShare: () -> Unit
): @Composable () -> Unit = {
    CollapsingHeader(
        state, headerState, padding1, padding2, padding3, padding4,
        fontFamily, onBack = onBack, onFollow = onFollow, onShare = onShare
    )
}
