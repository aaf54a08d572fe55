/*
 * Suspend block that takes a coroutine scope, as an effect body does, and reports a playback state
 * for non-native ads on image pages; for every other clip it reports nothing.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle

import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.remote.dtos.PageType
import com.torsano.ui.common.LifecycleUtils

import kotlinx.coroutines.CoroutineScope

internal class PlaybackStateReporter(
    private val clip: ClipModel,
    private val autoPlay: Boolean,
    private val callback: (ClipModel, PlaybackState) -> Unit,
    private val lifecycleState: State<Lifecycle.State>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (clip.isAd && !clip.isNativeAd && clip.pageType == PageType.IMAGE) {
            // The lifecycle state is read at call time, not at construction; with autoPlay false
            // the lifecycle check is skipped by short-circuit, so PAUSED is always reported.
            if (autoPlay && LifecycleUtils.isAtLeastStarted(lifecycleState.value)) {
                callback(clip, PlaybackState.PLAYING)
            } else {
                callback(clip, PlaybackState.PAUSED)
            }
        }
    }
}
