/*
 * Factory variant that never creates a player and ignores the repeat mode, so callers always
 * receive null.
 */
package com.torsano.ui.compose.components.cards.exoplayerfactory

import androidx.media3.exoplayer.ExoPlayer

internal class CardExoPlayerFactoryFake : CardExoPlayerFactory {
    override fun getPlayer(repeatMode: Int): ExoPlayer? {
        return null
    }
}
