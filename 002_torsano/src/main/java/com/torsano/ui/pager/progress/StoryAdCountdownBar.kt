/*
 * Renders a 16dp ad countdown strip with three parts: a fill that grows with `state.progress`, a
 * translucent white background that flashes while `state.isBlinking` is true, and a centred label
 * showing `state.secondsLeft`.
 */
package com.torsano.ui.pager.progress

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torsano.R
import com.torsano.ui.pager.CountdownBarState

val progressColor = Color(0xFFFFAD00)

@Composable
fun StoryAdCountdownBar(
    state: CountdownBarState,
    modifier: Modifier = Modifier,
) {
    // Switching `isBlinking` animates the background between 22% and 55% white over 200 ms instead
    // of jumping.
    val backgroundColor by animateColorAsState(
        targetValue = if (state.isBlinking) {
            Color.White.copy(alpha = 0.55f)
        } else {
            Color.White.copy(alpha = 0.22f)
        },
        animationSpec = tween(durationMillis = 200),
        label = "flash_background"
    )

    // Tooling previews show a literal label instead of the string resource.
    val text = if (LocalInspectionMode.current) {
        "Skip in ${state.secondsLeft}\u2026"
    } else {
        stringResource(R.string.storyteller_ad_skip_in, state.secondsLeft)
    }
    // Clipping to the top-rounded shape also trims the fill child at the corners.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(16.dp)
            .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
            .background(backgroundColor)
    ) {
        // The width is the fraction `state.progress` of the parent, so 0.25 fills a quarter of the
        // strip.
        Box(
            modifier = Modifier
                .fillMaxWidth(state.progress)
                .fillMaxHeight()
                .background(progressColor)
        )

        // The label is declared after the fill, so it draws on top of it.
        Text(
            text = text,
            modifier = Modifier.align(Alignment.Center),
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
