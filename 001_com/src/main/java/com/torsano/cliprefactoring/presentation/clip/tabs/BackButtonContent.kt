/*
 * Composable that draws the theme's player back icon, labelled with the localized close-button
 * string so screen readers announce it.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torsano.R
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.ComposeExtensions

@Composable
fun BackButtonContent(theme: UiTheme.Theme) {
  ComposeExtensions.drawableImage(
    theme.player.icons.back,
    null,
    stringResource(R.string.storyteller_accessibility_closeBtn),
    null
  )
}
