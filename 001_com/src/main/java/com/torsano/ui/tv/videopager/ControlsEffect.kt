/*
 * Builds the play, pause and refresh controls for one player when the effect starts. It publishes
 * them through the shared TvPlayerState, so other code reaches them through state.controls.
 */
package com.torsano.ui.tv.videopager

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.ui.player.ClipPlayerState
import kotlinx.coroutines.CoroutineScope

internal class ControlsEffect(
    private val state: TvPlayerState,
    private val player: ExoPlayer,
    private val controller: ClipPlayerState,
    private val clip: ClipModel,
    private val scope: CoroutineScope,
    private val visibleState: MutableState<Boolean>
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(effectScope: DisposableEffectScope): DisposableEffectResult {
        // Each invoke replaces any earlier controls object. All three actions share the same
        // player and state, and refresh also gets the controller, clip, scope and visibility flag.
        state.controls = TvPlayerControls(
            play = PlayAction(player, state),
            pause = PauseAction(player, state),
            refresh = ListHeaderUpdateScope(controller, player, clip, scope, visibleState, state)
        )

        return ControlsDisposable(state)
    }
}
