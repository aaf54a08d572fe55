/*
 * Shows a full-screen placeholder telling the viewer that a live stream is unavailable: a 48dp
 * icon above a centred white caption, stacked in a column centred inside a box that fills the
 * space it is given. When the caller passes visible as false, nothing is drawn, so callers can
 * keep it in their layout unconditionally.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torsano.R

@Composable
internal fun ClipLiveStreamNotAvailable(
    visible: Boolean,
    modifier: Modifier = Modifier,
) {
    // Returning before any composable is emitted means the hidden state takes no space and
    // composes no children.
    if (!visible) return
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Modifier.align centres the column in the box, overriding the box's TopStart content
        // alignment for this child.
        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The content description gives screen readers a spoken label for the icon.
            Image(
                painter = painterResource(id = R.drawable.ic_no_live_stream),
                contentDescription = stringResource(id = R.string.storyteller_accessibility_no_live_stream),
                modifier = Modifier.size(48.dp)
            )
            Spacer(modifier = Modifier.height(16.dp))
            // A 28sp line height over 22sp text leaves room for wrapped, centred lines.
            Text(
                text = stringResource(id = R.string.storyteller_clip_live_stream_not_available),
                color = Color.White,
                fontSize = 22.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Center,
                lineHeight = 28.sp
            )
        }
    }
}
