/*
 * Draws a seekable progress bar with a timecode for a clip, and lets a tap (the start or 30 s on)
 * or a horizontal drag scrub to a new time. While the user is not dragging, the caller's position drives the display. During a
 * drag, local state (seekingTime and pendingProgress) takes over. On release, the chosen time is
 * reported through onSeek and then onSeekFinished. Colours come from the settings theme for the
 * current light or dark mode, fall back to the UI theme, and are bundled into
 * ClipProgressBarColors for ClipProgressBar.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.presentation.clip.components.ColorUtils.parseHexColor
import com.torsano.cliprefactoring.presentation.clip.components.ColorUtils.resolveColor
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.ApplicationLifecycleEffect
import kotlin.math.min

@Composable
internal fun ClipProgressManager(
    clip: ClipModel,
    position: Long,
    duration: Long,
    enabled: Boolean,
    onSeek: (Long) -> Unit,
    onDraggingChanged: (Boolean) -> Unit = {},
    onSeekFinished: (Long, Long, String) -> Unit = { _, _, _ -> },
    onBounds: (Rect) -> Unit = {},
    modifier: Modifier = Modifier,
    theme: UiTheme.Theme,
    settingsTheme: SettingsTheme?,
) {
    // Don't show progress bar for ads or live streams
    if (clip.isAd || clip.isLive) {
        // Ads and live clips get an empty Box and return early, so none of the state, effects or
        // gesture handling below is set up for them.
        Box(contentAlignment = Alignment.TopStart) { }
        return
    }

    // Decides which source feeds the display: the caller's position when false, the local seek
    // values when true.
    var isDragging by remember { mutableStateOf(false) }
    // Target time of the drag, in the same units as position and duration; it starts at position.
    var seekingTime by remember { mutableLongStateOf(position) }
    // Records position at drag start so onSeekFinished can report both the starting and the chosen
    // time.
    var lastNonSeekingPosition by remember { mutableLongStateOf(0L) }
    // Fraction from 0 to 1 that the bar draws while dragging.
    var pendingProgress by remember { mutableFloatStateOf(0f) }
    // The latest position, for the gesture handlers, which outlive the composition they start in.
    val currentPosition by rememberUpdatedState(position)

    // Keeps seekingTime following playback while not dragging. Because isDragging is also a key,
    // the value resyncs to position as soon as a drag ends.
    LaunchedEffect(position, isDragging) {
        if (!isDragging) {
            seekingTime = position
        }
    }
    // Also fires once with false on first composition, not only on real changes.
    LaunchedEffect(isDragging) { onDraggingChanged(isDragging) }

    // For example, position 30000 with duration 120000 gives 0.25. Nothing clamps the result, so a
    // position past duration yields a value above 1.
    val computeOverallProgress =
        if (duration > 0) {
            if (isDragging) {
                seekingTime.toFloat() / duration
            } else {
                position.toFloat() / duration
            }
        } else {
            // This branch always yields 0, so a zero or negative duration shows an empty bar.
            0f.coerceIn(0f, 1f)
        }

    // Mirrors playback progress into pendingProgress only while not dragging, so an ongoing drag
    // is never overwritten by playback updates.
    LaunchedEffect(computeOverallProgress) {
        if (!isDragging) {
            pendingProgress = computeOverallProgress
        }
    }

    // If the app pauses mid-drag, isDragging is cleared without calling onSeek, so the scrub is
    // dropped. The effect is keyed on clip.id.
    ApplicationLifecycleEffect(
        key = clip.id,
        onPause = {
            if (isDragging) {
                isDragging = false
            }
        },
    )

    // Margin on each side of the bar; touches inside it clamp to 0 or 1.
    val touchMarginPx = with(LocalDensity.current) { 16.dp.toPx() }
    // Seeking is disabled for a zero duration, because the target time is computed as progress
    // times duration.
    val isDragEnabled = duration > 0

    val props =
        remember(theme, settingsTheme) {
            // isDark picks the dark or light branch of the optional settings theme.
            val isDarkTheme = theme.isDark
            val progressBarConfig =
                if (isDarkTheme) {
                    settingsTheme?.dark?.player?.clips?.progressBar
                } else {
                    settingsTheme?.light?.player?.clips?.progressBar
                }
            val progressBar = theme.player.clips.progressBar
            val activeProgressBar = progressBarConfig?.active
            // Each colour tries the settings hex string first, then the UI theme. Active colours
            // then fall back to the non-active ones, and the time colours fall back to the white
            // palette.
            val playedColor = parseHexColor(progressBarConfig?.playedColor)
                ?: progressBar.playedColor
            val remainingColor = parseHexColor(progressBarConfig?.remainingColor)
                ?: progressBar.remainingColor
            val activePlayedColor = parseHexColor(activeProgressBar?.playedColor)
                ?: progressBar.active.playedColor
                ?: playedColor
            val activeRemainingColor = parseHexColor(activeProgressBar?.remainingColor)
                ?: progressBar.active.remainingColor
                ?: remainingColor
            val currentTimeColor = parseHexColor(activeProgressBar?.currentTimeColor)
                ?: progressBar.active.currentTimeColor
                ?: theme.colors.white.primary
            val totalTimeColor = parseHexColor(activeProgressBar?.totalTimeColor)
                ?: progressBar.active.totalTimeColor
                ?: theme.colors.white.secondary
            // The minimized, in-between and scrubbing states pass the same base colours to
            // resolveColor, along with a fallback and alphas of 0.7, 0.9 and 1.0. The block is
            // recomputed only when theme or settingsTheme changes.
            ClipProgressBarColors(
                minimized = ClipProgressBarStateColors(
                    played = resolveColor(playedColor, theme.colors.white.tertiary, 0.7f),
                    remaining = resolveColor(remainingColor, 0x66FFFFFF, 0.7f),
                ),
                inBetween = ClipProgressBarStateColors(
                    played = resolveColor(playedColor, theme.colors.white.secondary, 0.9f),
                    remaining = resolveColor(remainingColor, 0x66FFFFFF, 0.9f),
                ),
                scrubbing = ClipProgressBarStateColors(
                    played = resolveColor(activePlayedColor, theme.colors.white.secondary, 1.0f),
                    remaining = resolveColor(activeRemainingColor, 0x66FFFFFF, 1.0f),
                ),
                currentTimeColor = currentTimeColor,
                totalTimeColor = totalTimeColor,
            )
        }
    // The 80dp full-width box is the touch area for dragging. Its root bounds are reported through
    // onBounds on every layout.
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .height(80.dp)
                .onGloballyPositioned { layoutCoordinates -> onBounds(layoutCoordinates.boundsInRoot()) }
                .pointerInput(isDragEnabled, duration) {
                    if (!isDragEnabled) return@pointerInput
                    // A tap without a drag: the left half restarts the clip, the right half jumps
                    // 30 s ahead, capped at the duration.
                    detectTapGestures { offset ->
                        onSeek(if (offset.x < size.width / 2f) 0L else min(currentPosition + 30000L, duration))
                    }
                }
                .pointerInput(isDragEnabled, duration) {
                    // The pointer block restarts when isDragEnabled or duration changes. When
                    // seeking is disabled, it returns without installing any drag detection.
                    if (!isDragEnabled) return@pointerInput
                    // Maps a horizontal touch position to a progress fraction, leaving a margin on both sides
                    fun progressAt(x: Float): Float {
                        // For example, a width of 400px with a 40px margin gives a 320px track, so
                        // x = 200 maps to (200 - 40) / 320 = 0.5.
                        val trackWidth = size.width - 2 * touchMarginPx
                        return if (trackWidth > 0f) ((x - touchMarginPx) / trackWidth).coerceIn(0f, 1f) else 0f
                    }
                    // Drag start jumps straight to the touched point. Drag end calls onSeek and
                    // then onSeekFinished with the scrub direction before clearing isDragging. Cancel only
                    // clears the flag, so nothing is sought. Each move is consumed so that parents
                    // do not also handle the drag.
                    detectHorizontalDragGestures(
                        onDragStart = { offset ->
                            lastNonSeekingPosition = currentPosition
                            isDragging = true
                            pendingProgress = progressAt(offset.x)
                            seekingTime = (pendingProgress * duration).toLong()
                        },
                        onDragEnd = {
                            onSeek(seekingTime)
                            // For example, 2000 to 5000 is forward, and equal values give none.
                            val direction = when {
                                seekingTime > lastNonSeekingPosition -> "forward"
                                seekingTime < lastNonSeekingPosition -> "backward"
                                else -> "none"
                            }
                            onSeekFinished(lastNonSeekingPosition, seekingTime, direction)
                            isDragging = false
                        },
                        onDragCancel = { isDragging = false },
                        onHorizontalDrag = { change, _ ->
                            change.consume()
                            pendingProgress = progressAt(change.position.x)
                            seekingTime = (pendingProgress * duration).toLong()
                        },
                    )
                },
        contentAlignment = Alignment.BottomCenter,
    ) {
        // Stacks the timecode above the bar with an 8dp gap. Both show the seek values while
        // dragging: the bar is focused when enabled is true and active while dragging.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Time display using the timecode component
            ClipTimecodeDisplay(
                currentMs = if (isDragging) seekingTime else position,
                durationMs = duration,
                visible = isDragging,
                positionColor = Color(props.currentTimeColor),
                durationColor = Color(props.totalTimeColor),
            )

            // Spacing between time text and progress bar
            Spacer(modifier = Modifier.height(8.dp))
        }

        // Progress bar positioned at the bottom
        ClipProgressBar(
            progress = if (isDragging) pendingProgress else computeOverallProgress,
            visible = true,
            expanded = enabled,
            scrubbing = isDragging,
            colors = props,
            modifier = Modifier.align(Alignment.BottomCenter),
        )
    }
}
