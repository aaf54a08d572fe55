/*
 * Shows a full-screen notice that a live stream is not available: a centered icon above a centered
 * message, both taken from app resources.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.foundation.Image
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

// The passed modifier is applied to the outer box, which then fills the available space.
@Composable
fun ClipLiveStreamNotAvailable(
    isVisible: Boolean,
    modifier: Modifier
) {
    // When not visible the composable emits nothing, so callers can keep it in place and toggle it
    // with the flag.
    if (isVisible) {
        // The box fills the parent and the column is aligned to its center, so the notice sits in
        // the middle whatever its own size.
        Box(modifier = modifier.fillMaxSize()) {
            Column(
                modifier = Modifier.align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The icon is 48 dp and carries a localized content description for screen
                // readers.
                Image(
                    painter = painterResource(id = R.drawable.ic_no_live_stream),
                    contentDescription = stringResource(R.string.storyteller_accessibility_no_live_stream),
                    modifier = Modifier.size(48.dp)

                )
                // Fixed 16 dp gap between the icon and the message.
                Spacer(modifier = Modifier.height(16.dp))
                // White semi-bold 22 sp text with a 28 sp line height and centered alignment, so a
                // wrapped message stays centered line by line.
                Text(
                    text = stringResource(R.string.storyteller_clip_live_stream_not_available),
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
}
