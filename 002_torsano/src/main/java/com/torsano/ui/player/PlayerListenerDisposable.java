/*
 * Compose disposable that removes the stored VideoSizeListener from the ExoPlayer when the effect
 * leaves composition or restarts. It must hold the same listener object that was added, or nothing
 * is removed.
 */
package com.torsano.ui.player;

import androidx.compose.runtime.DisposableEffectResult;

import androidx.media3.exoplayer.ExoPlayer;

public final class PlayerListenerDisposable implements DisposableEffectResult {

    public final ExoPlayer player;

    public final VideoSizeListener videoSizeListener;

    public PlayerListenerDisposable(ExoPlayer player, VideoSizeListener videoSizeListener) {
        this.player = player;
        this.videoSizeListener = videoSizeListener;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        this.player.removeListener(this.videoSizeListener);
    }
}
