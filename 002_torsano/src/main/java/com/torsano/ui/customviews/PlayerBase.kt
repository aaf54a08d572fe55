/*
 * Declares the player contract and implements owner-checked unbinding, id lookup and duration on
 * StorytellerPlayerImpl state, which the concrete methods reach by casting this. A successful
 * unbind recreates the player, keeping its repeat mode and playWhenReady.
 */
package com.torsano.ui.customviews

import android.app.Activity
import androidx.media3.common.C
import androidx.media3.ui.PlayerView
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

sealed class PlayerBase {
    abstract val state: StateFlow<PlaybackState>
    abstract val ready: StateFlow<Boolean>
    abstract val playing: StateFlow<Boolean>
    abstract val firstFrame: StateFlow<String?>
    abstract val events: SharedFlow<Unit>
    abstract val source: StateFlow<ViewState?>

    abstract suspend fun prepare(
        id: String,
        repeatMode: Int,
        autoPlay: Boolean,
        viewState: ViewState
    )

    abstract fun play(id: String? = null, viewState: ViewState? = null)

    fun isPlaying(): Boolean = playing.value

    fun start() {
        (this as StorytellerPlayerImpl).exoPlayer?.playWhenReady = true
    }

    // play with no id pauses whatever is active (see StorytellerPlayerImpl.play).
    fun pause() = play()

    fun unbind(owner: ViewListener?) {
        val impl = this as StorytellerPlayerImpl
        val currentOwner = impl.ownerRef.get()
        impl.loggingService.debug(
            "[request] unbind: current owner ${impl.ownerRef.get()} asking $owner",
            "StorytellerPlayerImpl"
        )
        // An activity releases the player even when another owner holds it
        val isActivity = owner is Activity
        // A different non-null owner cannot release the player. A null current owner or the same
        // owner goes ahead.
        if (currentOwner != null && currentOwner != owner && !isActivity) {
            impl.loggingService.logW(
                "[fail] unbind: current owner ${impl.ownerRef.get()} but $owner asked to release",
                tag = "StorytellerPlayerImpl"
            )
        } else {
            // The position is captured before releasePlayer below, and is 0 when there is no player.
            impl.pendingTimestamp = impl.exoPlayer?.currentPosition ?: 0L
            impl.source.value = null
            // The defaults 0 and false apply when no player exists.
            val repeatMode = impl.exoPlayer?.repeatMode ?: 0
            val playWhenReady = impl.exoPlayer?.playWhenReady ?: false
            impl.releasePlayer()
            impl.setupPlayer(repeatMode, playWhenReady, false)
            impl.ownerRef.clear()
            impl.viewRef.clear()
            // Clearing the active id makes getCurrentId return null after unbinding.
            impl.activeIdFlow.value = null
            val suffix = if (isActivity) ", and $owner override current owner" else ""
            impl.loggingService.debug(
                "[success] unbind: current owner ${impl.ownerRef.get()} released$suffix",
                "StorytellerPlayerImpl"
            )
        }
    }

    abstract fun bind(
        id: String,
        videoUrl: String,
        owner: ViewListener,
        styledPlayerView: PlayerView
    )

    fun getCurrentId(): String? = (this as StorytellerPlayerImpl).activeIdFlow.value

    abstract fun seekTo(timestamp: Long)

    fun getDurationSeconds(): Long? {
        val duration = (this as StorytellerPlayerImpl).exoPlayer?.duration ?: return null
        // An unset duration gives null instead of a seconds value.
        if (duration == C.TIME_UNSET)
            return null
        // Converts milliseconds to whole seconds with truncation: 90500 ms gives 90.
        return duration / 1000
    }
}
