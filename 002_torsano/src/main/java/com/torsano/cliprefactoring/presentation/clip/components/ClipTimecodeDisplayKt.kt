/*
 * Renders a clip's position and duration as a timecode that fades with visibility instead of
 * leaving the layout. The outer box's height is fixed from a measured sample string plus padding,
 * so nearby content doesn't shift when the digits change or the indicator hides. Both times are
 * clamped to zero or more and then go through the private formatter.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import java.util.Locale

/**
 * Timecode indicator (`m:ss / m:ss`) that fades in and out with [visible].
 * Its height is reserved from the widest sample text ("00:00 / 00:00").
 */
@Composable
internal fun ClipTimecodeDisplay(
    currentMs: Long,
    durationMs: Long,
    visible: Boolean,
    modifier: Modifier = Modifier,
    positionColor: Color,
    durationColor: Color
) {
    // Fades opacity over 150 ms. The box stays laid out while hidden, so hiding changes only how
    // it looks, not the space it takes.
    val alpha by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(durationMillis = 150)
    )

    val timecodeFontSize = 28.sp
    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    // Measures the sample text at the same size and weight as the digit texts, so the reserved
    // size doesn't depend on the current values.
    val measuredReserve = textMeasurer.measure(
        text = AnnotatedString("00:00 / 00:00"),
        style = TextStyle(
            fontSize = timecodeFontSize,
            fontWeight = FontWeight.Medium
        )
    ).size
    // Converts the measured pixels to dp and adds 24 dp of width and 12 dp of height. These match
    // the inner box's 12 dp horizontal and 6 dp vertical padding on each side.
    val reserveSize = with(density) {
        DpSize(
            width = measuredReserve.width.toDp() + 24.dp,
            height = measuredReserve.height.toDp() + 12.dp
        )
    }

    // requiredHeight pins the height to the reserve whatever constraints arrive. The test tag
    // follows visible directly, not the animated alpha, so it switches before the fade finishes.
    Box(
        modifier = modifier
            .padding(bottom = 10.dp)
            .requiredHeight(reserveSize.height)
            .alpha(alpha)
            .semantics { testTagsAsResourceId = true }
            .testTag(
                if (visible) "storyteller_clip_timecode_visible"
                else "storyteller_clip_timecode_hidden"
            ),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            contentAlignment = Alignment.Center
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The "tnum" feature gives tabular figures: every digit has the same width, so the
                // text doesn't jitter as the seconds tick.
                Text(
                    text = formatTimecodeText(maxOf(0L, currentMs)),
                    color = positionColor,
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontSize = timecodeFontSize,
                        fontWeight = FontWeight.Medium,
                        fontFeatureSettings = "tnum"
                    )
                )
                // The separator is half the digit size and always uses the position colour.
                Text(
                    text = "/",
                    color = positionColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyMedium
                )
                // A negative duration shows as 0:00 because of the clamp.
                Text(
                    text = formatTimecodeText(maxOf(0L, durationMs)),
                    color = durationColor,
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontSize = timecodeFontSize,
                        fontWeight = FontWeight.Medium,
                        fontFeatureSettings = "tnum",
                    )
                )
            }
        }
    }
}

/**
 * Format milliseconds to "m:ss" timecode text.
 */
private fun formatTimecodeText(milliseconds: Long): String {
    // Integer division truncates. For example, 125999 ms becomes 125 s, which is 2 minutes and 5
    // seconds.
    val totalSeconds = (milliseconds / 1000).toInt()
    val minutes = totalSeconds / 60
    val seconds = totalSeconds % 60
    // Seconds always pad to two digits, so the result is 2:05. Minutes never wrap into hours, so
    // one hour reads 60:00.
    return String.format(Locale.getDefault(), "%d:%02d", minutes, seconds)
}
