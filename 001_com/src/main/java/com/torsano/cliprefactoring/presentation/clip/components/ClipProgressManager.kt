/*
 * Draws a clip's timecode and a progress bar that can be tapped or dragged to seek, and draws only
 * an empty box for ads and live clips. Playback time comes in as currentTimeMs. While the user
 * drags, a local drag position drives both the timecode and the bar, and on release it is reported
 * through onSeekFinished and onSeek. A tap without a drag seeks to the start on the left half, or
 * 30 seconds ahead on the right half. The bar's colors layer settings-theme overrides over the UI
 * theme and blend them for each state. The dragging flag is shared with a lifecycle effect that
 * clears it.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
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
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.ApplicationLifecycleEffect
import kotlin.math.min

@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun ClipProgressManager(
    clip: ClipModel,
    currentTimeMs: Long,
    durationMs: Long,
    areControlsVisible: Boolean,
    onSeek: (Long) -> Unit,
    onIsDraggingStatusChange: (Boolean) -> Unit,
    onSeekFinished: (durationMs: Long, currentTimeMs: Long, isIdleMode: Boolean) -> Unit,
    onPlayerInteraction: (Rect) -> Unit,
    modifier: Modifier,
    theme: UiTheme.Theme,
    clsTheme: SettingsTheme?,
) {
    // Ads and live clips get an empty placeholder with no gestures, and the early return skips all
    // of the state below.
    if (clip.isAd()) {
        Box(contentAlignment = Alignment.TopStart) {}
        return
    }
    if (clip.isLive()) {
        Box(contentAlignment = Alignment.TopStart) {}
        return
    }

    // Kept as a MutableState object rather than a delegated var, because HideOnTapAction must
    // write to this same state.
    val isDraggingState = remember { mutableStateOf(false) }
    // Dragged position in milliseconds, seeded from currentTimeMs only on first composition.
    var localDragProgress by remember { mutableLongStateOf(currentTimeMs) }
    // Position at the start of the current gesture, to which the finger's pixel offset, converted
    // to milliseconds, is added.
    var dragStartProgress by remember { mutableLongStateOf(0L) }
    // Bar fraction shown while dragging; the gesture writes it directly.
    val animatedProgress = remember { mutableFloatStateOf(0f) }

    // Outside a drag, the local position follows playback so the next drag starts where playback
    // is. During a drag, incoming playback time is ignored.
    LaunchedEffect(currentTimeMs, isDraggingState.value) {
        if (!isDraggingState.value) localDragProgress = currentTimeMs
    }

    // Also runs once on entering composition, reporting the initial false.
    LaunchedEffect(isDraggingState.value) {
        onIsDraggingStatusChange(isDraggingState.value)
    }

    // Fraction of the clip played, for example 15000 of 60000 ms gives 0.25. A zero or negative
    // duration yields 0 instead of dividing.
    val targetProgress = (if (durationMs > 0L) {
        if (isDraggingState.value) {
            localDragProgress.toFloat() / durationMs.toFloat()
        } else {
            currentTimeMs.toFloat() / durationMs.toFloat()
        }
    } else 0f).coerceIn(0f, 1f)

    // Only copied when not dragging, so the gesture's own writes to animatedProgress are not
    // overwritten.
    LaunchedEffect(targetProgress) {
        if (!isDraggingState.value) {
            animatedProgress.floatValue = targetProgress
        }
    }

    // The lifecycle effect is keyed on the clip id. Its destroy action clears the drag flag, and
    // it is remembered so the same instance is reused across recompositions.
    ApplicationLifecycleEffect(
        clip.id,
        onDestroy = remember(isDraggingState) { HideOnTapAction(isDraggingState) }
    )

    // Drag threshold in pixels, for example 16dp at density 2.75 gives 44px.
    val touchSlopPx = with(LocalDensity.current) { 16.dp.toPx() }
    // Without a positive duration, no gesture handler runs, which also keeps pixelsPerMs below
    // from dividing by zero.
    val isSeekable = durationMs > 0L
    val latestCurrentTimeMs by rememberUpdatedState(currentTimeMs)

    // 1. Colors
    val colors = remember(theme, clsTheme) {
        // Colors from the settings theme take precedence over the UI theme's progress bar colors
        val progressBarSettings = if (theme.isDark) {
            // The settings branch, dark or light, is chosen to match the UI theme's mode.
            clsTheme?.dark?.appearancePlayer?.clips?.progressBar
        } else {
            clsTheme?.light?.appearancePlayer?.clips?.progressBar
        }
        val progressBar = theme.player.clips.progressBar
        // Each color takes the parsed settings value first, then the UI theme. Active colors also
        // fall back to the normal played and remaining colors, and the time colors fall back to
        // theme white tones.
        val playedColor = ColorParser.parseColor(progressBarSettings?.playedColor)
            ?: progressBar.playedColor
        val remainingColor = ColorParser.parseColor(progressBarSettings?.remainingColor)
            ?: progressBar.remainingColor
        val activePlayedColor = ColorParser.parseColor(progressBarSettings?.active?.playedColor)
            ?: progressBar.active.playedColor
            ?: playedColor
        val activeRemainingColor = ColorParser.parseColor(progressBarSettings?.active?.remainingColor)
            ?: progressBar.active.remainingColor
            ?: remainingColor
        val currentTimeColor = ColorParser.parseColor(progressBarSettings?.active?.currentTimeColor)
            ?: progressBar.active.currentTimeColor
            ?: theme.colors.white.primary
        val totalTimeColor = ColorParser.parseColor(progressBarSettings?.active?.totalTimeColor)
            ?: progressBar.active.totalTimeColor
            ?: theme.colors.white.secondary
        // Normal, emphasized and active states blend the base colors with white tones or a fixed
        // constant, with factors of 0.7, 0.9 and 1.0.
        ClipItemModel(
            normal = ClipProgressBarStateColors(
                played = ColorParser.blend(
                    playedColor,
                    theme.colors.white.tertiary,
                    0.7f
                ),
                remaining = ColorParser.blend(remainingColor, 0x66FFFFFF, 0.7f)
            ),
            emphasized = ClipProgressBarStateColors(
                played = ColorParser.blend(
                    playedColor,
                    theme.colors.white.secondary,
                    0.9f
                ),
                remaining = ColorParser.blend(remainingColor, 0x66FFFFFF, 0.9f)
            ),
            active = ClipProgressBarStateColors(
                played = ColorParser.blend(
                    activePlayedColor,
                    theme.colors.white.secondary,
                    1.0f
                ),
                remaining = ColorParser.blend(activeRemainingColor, 0x66FFFFFF, 1.0f)
            ),
            currentTimeColor = currentTimeColor,
            totalTimeColor = totalTimeColor
        )
    }

    // 2. Layout
    val displayTime = if (isDraggingState.value) localDragProgress else currentTimeMs
    // While dragging, the bar follows the gesture-written fraction; otherwise it shows
    // targetProgress at once.
    val displayProgress = if (isDraggingState.value) animatedProgress.floatValue else targetProgress

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(80.dp)
            .onGloballyPositioned { coordinates ->
                val bounds = coordinates.boundsInRoot()
                // Reports the bar area in root coordinates after every layout.
                onPlayerInteraction(bounds)
            }
            .pointerInteropFilter { false }
            .pointerInput(
                isSeekable,
                durationMs
            ) {
                // The handler ends at once, so no taps or drags are handled.
                if (!isSeekable) return@pointerInput
                awaitEachGesture {
                    // requireUnconsumed = false gets the press even if another handler consumed
                    // it, and consuming it here claims the gesture.
                    val down = awaitFirstDown(requireUnconsumed = false)
                    down.consume()
                    var dragStarted = false
                    // Calculate initial relative start
                    val startDragVisualOffset = if (isDraggingState.value) {
                        localDragProgress - latestCurrentTimeMs
                    } else {
                        0L
                    }
                    // Both branches add up to localDragProgress when a drag is still marked
                    // active, and to currentTimeMs otherwise.
                    dragStartProgress =
                        latestCurrentTimeMs + startDragVisualOffset
                    while (true) {
                        val event = awaitPointerEvent()
                        val drag = event.changes.firstOrNull()
                        // A pointer event without changes ends the gesture with no seek.
                        if (drag == null) return@awaitEachGesture
                        // On release, a started drag commits its position, and anything shorter
                        // counts as a tap.
                        if (!drag.pressed) {
                            if (dragStarted) {
                                drag.consume()
                                val finalTime = localDragProgress
                                onSeekFinished(durationMs, finalTime, !isDraggingState.value)
                                onSeek(finalTime)
                                // The flag is cleared only after the callbacks, and the sync
                                // effect then lets localDragProgress follow playback again.
                                isDraggingState.value = false
                            } else {
                                // Left half restarts the clip. Right half jumps 30 s, capped at
                                // the duration, so 50000 of 55000 ms seeks to 55000.
                                val centerX = size.width / 2f
                                if (down.position.x < centerX) {
                                    onSeek(0L)
                                } else {
                                    onSeek(
                                        min(
                                            latestCurrentTimeMs + 30000L,
                                            durationMs
                                        )
                                    )
                                }
                            }
                            return@awaitEachGesture
                        }
                        val offsetX = drag.position.x - down.position.x
                        // Only horizontal movement counts toward the threshold, and once it is
                        // reached the gesture stays a drag until release.
                        if (!dragStarted && kotlin.math.abs(offsetX) >= touchSlopPx) {
                            dragStarted = true
                            isDraggingState.value = true
                        }
                        if (dragStarted) {
                            drag.consume()
                            // For example, a 1000px width and a 60000 ms clip give about 0.0167 px
                            // per ms, so 250px is 15000 ms. The result is clamped to
                            // 0..durationMs.
                            val pixelsPerMs = size.width.toFloat() / durationMs.toFloat()
                            val offsetMs = (offsetX / pixelsPerMs).toLong()
                            localDragProgress = (dragStartProgress + offsetMs).coerceIn(
                                0L,
                                durationMs
                            )
                            // Written directly because the targetProgress effect skips updates
                            // while dragging.
                            animatedProgress.floatValue =
                                localDragProgress.toFloat() / durationMs.toFloat()
                        }
                    }
                }
            },
        contentAlignment = Alignment.BottomCenter
    ) {
        // Timecode
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // During a drag the timecode shows the dragged position, not playback time.
            ClipTimecodeDisplay(
                displayTime,
                durationMs,
                isDraggingState.value,
                null,
                currentTimeColor = Color(colors.currentTimeColor),
                totalTimeColor = Color(colors.totalTimeColor)
            )
            Spacer(modifier = Modifier.height(8.dp))
        }

        // Progress Bar
        ClipProgressBar(
            progress = displayProgress,
            areControlsVisible = areControlsVisible,
            isDragging = isDraggingState.value,
            clipItemModel = colors,
            modifier = Modifier.align(Alignment.BottomCenter)
        )
    }
}
