/*
 * Lifecycle hook for one clip's player, shaped as a DisposableEffect body. Each invoke builds a
 * new observer from the player, the clip's live flag and an autoplay callback, and registers it on
 * the owner's lifecycle. It returns a handle built from the same owner and observer, which Compose
 * disposes.
 */
package com.torsano.ui.tv.videopager

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.ui.player.PlayerLifecycleObservers

internal class LifecycleObserverEffect(
    private val player: ExoPlayer,
    private val clip: ClipModel,
    private val owner: LifecycleOwner,
    private val autoPlay: Boolean
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(disposable: DisposableEffectScope): DisposableEffectResult {
        val observer = PlayerLifecycleObservers.createObserver(
            player, clip.isLive(), LifecycleAutoPlayCallback(autoPlay)
        )
        owner.lifecycle.addObserver(observer)
        return LifecycleObserverHandle(owner, observer)
    }
}
