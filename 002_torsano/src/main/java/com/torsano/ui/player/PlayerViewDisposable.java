/*
 * Compose disposable that sets the PlayerView's player to null on dispose, so the view no longer
 * references that player once the effect ends.
 */
package com.torsano.ui.player;

import androidx.compose.runtime.DisposableEffectResult;

import androidx.media3.ui.PlayerView;

public final class PlayerViewDisposable implements DisposableEffectResult {

    public final PlayerView playerView;

    public PlayerViewDisposable(PlayerView playerView) {
        this.playerView = playerView;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        this.playerView.setPlayer(null);
    }
}
