/*
 * Calls onPosterReady only when the loaded flag is set and a poster bitmap exists; otherwise run
 * does nothing.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState

internal class PosterReadyAction(
    private val poster: Bitmap?,
    private val onPosterReady: () -> Unit,
    private val posterLoaded: MutableState<Boolean>
) {
    fun run() {
        if (posterLoaded.value && poster != null) {
            onPosterReady()
        }
    }
}
