/*
 * Starts collecting a native ad's action flow and routes every action into an AdActionCollector
 * that shares the given state flags and callbacks. The caller owns the MutableState objects, and
 * the collector writes into them for as long as collect stays suspended.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableState
import com.torsano.domain.entities.ads.StorytellerStandardAd

internal class AdActionCollectionJob(
    private val nativeAd: StorytellerStandardAd.NativeStandardAd?,
    private val onResumed: () -> Unit,
    private val adPlaying: MutableState<Boolean>,
    private val adPaused: MutableState<Boolean>,
    private val showPauseOverlay: MutableState<Boolean>,
    private val loadingState: MutableState<Boolean>,
    private val onStateChange: (PlaybackState) -> Unit,
) {

    // Returns at once without a native ad or action flow; otherwise collects until cancelled
    suspend fun collect() {
        // A new collector is built on every call, so calling collect twice gives two collectors
        // writing the same flags.
        nativeAd?.onAdAction?.collect(
            AdActionCollector(
                onResumed = onResumed,
                adPlaying = adPlaying,
                adPaused = adPaused,
                showPauseOverlay = showPauseOverlay,
                loadingState = loadingState,
                onStateChange = onStateChange,
            ),
        )
    }

}
