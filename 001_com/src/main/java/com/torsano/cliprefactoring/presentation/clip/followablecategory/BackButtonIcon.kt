/*
 * Returns a composable lambda that draws the player theme's back icon. It is labelled with the
 * localized back-button accessibility string, which stringResource can only read during
 * composition.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.torsano.R
import com.torsano.ui.common.Image

internal fun BackButtonIcon(
    state: ClipFollowableProfileScreenState
): @Composable () -> Unit = {
    Image(
        state.theme.player.icons.back,
        contentDescription = stringResource(R.string.storyteller_accessibility_backBtn)
    )
}
