/*
 * Click action that calls restartJob with the captured scope and both boolean states, but only
 * when the clip is an ad on an image page; any other clip makes it do nothing.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableState

import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.remote.dtos.PageType

import kotlinx.coroutines.CoroutineScope

internal class ImageAdTriggerAction(
    private val clip: ClipModel,
    private val scope: CoroutineScope,
    private val playState: MutableState<Boolean>,
    private val overlayState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (clip.isAd && clip.pageType == PageType.IMAGE) {
            restartJob(scope, playState, overlayState)
        }
    }
}
