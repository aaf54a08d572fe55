/*
 * Filters player actions before they reach the native ad's onPlayerAction callback, using the
 * player view model's story state as the auto-play flag. Pause is rebuilt to carry that flag.
 * Finished is dropped when the flag is set, and Restart and Play are dropped when it is clear. Any
 * other action passes unchanged.
 */
package com.torsano.ui.pager.pages

import com.torsano.domain.ads.entities.StorytellerPlayerAction

internal class NativeAdPlayerActionFilter(private val owner: NativeAdFragment) : suspend (StorytellerPlayerAction) -> Unit {

    override suspend fun invoke(action: StorytellerPlayerAction) {
        val isAutoPlayed = owner.playerViewModel.storyState.value as Boolean
        var forwarded: StorytellerPlayerAction? = action
        if (action is StorytellerPlayerAction.Pause) {
            forwarded = StorytellerPlayerAction.Pause(isAutoPlayed)
        } else if (when (action) {
                is StorytellerPlayerAction.Finished -> isAutoPlayed
                is StorytellerPlayerAction.Restart  -> !isAutoPlayed
                else -> action == StorytellerPlayerAction.Play &&
                        !isAutoPlayed
            }) {
            forwarded = null
        }
        if (forwarded != null) {
            val nativeAd = owner.nativeAd
            val onPlayerAction = nativeAd?.onPlayerAction
            // Nothing is sent when there is no ad or no callback.
            if (nativeAd != null && onPlayerAction != null) {
                onPlayerAction.invoke(forwarded)
            }
        }
    }
}
