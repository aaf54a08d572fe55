/*
 * Shows a full-size tap target with a centred 60dp refresh icon only while enabled is true; a tap
 * anywhere in the box calls onClick.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.torsano.R

@Composable
internal fun ClipRefreshButton(
    enabled: Boolean,
    onClick: () -> Unit
) {
    // When enabled is false the composable emits nothing at all rather than a disabled button.
    if (enabled)
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(interactionSource = remember {
                    MutableInteractionSource()
                },
                    indication = null,
                    onClick = { onClick() }),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(R.drawable.storyteller_ic_refresh_white),
                contentDescription = stringResource(R.string.storyteller_accessibility_refreshBtn),
                modifier = Modifier
                    .size(60.dp)
                    .align(Alignment.Center)
            )
        }
}
