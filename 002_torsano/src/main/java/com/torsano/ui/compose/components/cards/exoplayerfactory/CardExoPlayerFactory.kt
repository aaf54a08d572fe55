/*
 * Abstracts creation of card video players; by default a player loops its single item, and the
 * result may be null.
 */
package com.torsano.ui.compose.components.cards.exoplayerfactory

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

internal interface CardExoPlayerFactory {
    fun getPlayer(repeatMode: Int = Player.REPEAT_MODE_ONE): ExoPlayer?
}
