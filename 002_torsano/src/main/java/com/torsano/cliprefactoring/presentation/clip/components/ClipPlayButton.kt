/*
 * Draws a play button: a full-size box holding an 80 dp translucent dark circle, centred, with the
 * play icon and its accessibility label inside. It takes no parameters and has no click handler of
 * its own.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.torsano.R

@Composable
fun ClipPlayButton() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The align(Alignment.Center) here overrides the outer box's TopStart alignment, so the
        // circle is always centred in the available space.
        Box(
            Modifier
                .size(80.dp)
                .clip(CircleShape)
                .background(Color(0xFF1A1A1A).copy(alpha = 0.7f))
                .align(Alignment.Center)
        ) {
            Image(
                painter = painterResource(R.drawable.storyteller_ic_clip_play),
                contentDescription = stringResource(R.string.storyteller_accessibility_playBtn),
                modifier = Modifier
                    .padding(start = 6.dp)
                    .padding(14.dp)
                    .align(Alignment.Center)
            )
        }
    }
}
