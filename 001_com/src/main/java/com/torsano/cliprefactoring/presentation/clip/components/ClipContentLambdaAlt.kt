/*
 * Captures a clip with its position, duration, controls flag, theme, settings and callbacks, and
 * draws them with ClipProgressManager.ClipProgress whenever it is invoked. Its composable invoke
 * operator lets the object stand in for a composable content lambda.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.theme.builders.UiTheme

internal class ClipContentLambdaAlt(
    private val clip: ClipModel,
    private val positionMs: Long,
    private val durationMs: Long,
    private val showControls: Boolean,
    private val onSeek: (Long) -> Unit,
    private val onPlayPause: (Boolean) -> Unit,
    private val onSeekFinished: (Long, Long, String) -> Unit,
    private val onLike: (Boolean) -> Unit,
    private val modifier: Modifier,
    private val theme: UiTheme.Theme,
    private val settings: SettingsTheme
) {
    /**
     * Nothing is read from state here, so the rendered values stay as they were when the object
     * was built. The modifier reaches ClipProgress as customModifier, and every callback is handed
     * through as it is.
     */
    @Composable
    operator fun invoke() {
        ClipProgressManager.ClipProgress(
            data = clip,
            positionMs = positionMs,
            durationMs = durationMs,
            showControls = showControls,
            onSeek = onSeek,
            onPlayPause = onPlayPause,
            onSeekFinished = onSeekFinished,
            onLike = onLike,
            customModifier = modifier,
            theme = theme,
            settings = settings
        )
    }
}
