/*
 * Holds a clip, its playback position and duration, the theme, the settings and the event
 * callbacks, and renders them through ClipProgressManager.ClipProgress when invoked. Because
 * invoke is a composable operator, an instance can be called the same way as a composable content
 * lambda.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.theme.builders.UiTheme

internal class ClipContentLambda(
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
     * All arguments are fixed at construction, so showing a new position or duration needs a new
     * instance. The modifier is passed on as customModifier, and the callbacks are forwarded
     * unchanged.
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
