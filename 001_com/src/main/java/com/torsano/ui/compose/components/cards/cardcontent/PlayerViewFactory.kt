/*
 * Returns the same supplied PlayerView on every call and ignores the given context.
 */
package com.torsano.ui.compose.components.cards.cardcontent

import android.content.Context
import android.view.View
import androidx.media3.ui.PlayerView

private class PlayerViewFactory(
    private val playerView: PlayerView,
) {
    operator fun invoke(context: Context): View {
        return playerView
    }
}
