/*
 * Turns each ad action emitted by a native ad into page navigation and playback-state changes on
 * the owning fragment's story and player view models. Most branches key their updates to the
 * fragment's current page id. The tap branch calls requireActivity, which throws if the fragment
 * is not attached to an activity. Actions not matched below are dropped.
 */
package com.torsano.ui.pager.pages

import com.torsano.domain.ads.entities.StorytellerGamAdAction
import com.torsano.domain.ads.entities.StorytellerPlayerAction
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.ads.StandardAdMetaData
import kotlinx.coroutines.flow.FlowCollector

internal class GamAdActionCollector(
    private val fragment: NativeAdFragment,
    private val ad: StandardAdMetaData?
) : FlowCollector<StorytellerGamAdAction> {
    /**
     * Runs once per collected action, on the collecting coroutine; nothing is stored between
     * calls.
     */
    override suspend fun emit(value: StorytellerGamAdAction) {
        when (value) {
            StorytellerGamAdAction.NextPage -> {
                // While an ad is playing, a tap only refreshes the pages and does not navigate.
                if (fragment.storyViewModel.isAdPlaying()) {
                    fragment.storyViewModel.refreshPages()
                } else {
                    fragment.nativeAd?.onPlayerAction?.invoke(
                        StorytellerPlayerAction.HideCTA,
                    )
                    // Clearing the finished flag and setting suppression both happen before the
                    // page navigator changes page, so they are already in place when the next page
                    // opens.
                    fragment.storyViewModel.setPageFinished(
                        false,
                        fragment.pageId
                    )
                    fragment.storyViewModel.setSuppressed(true)
                    fragment.playerViewModel.pageManager.goNext(OpenedReason.TAP)
                }
            }
            // Same as NextPage, except that the page navigator moves backward.
            StorytellerGamAdAction.PreviousPage -> {
                if (fragment.storyViewModel.isAdPlaying()) {
                    fragment.storyViewModel.refreshPages()
                } else {
                    fragment.nativeAd?.onPlayerAction?.invoke(
                        StorytellerPlayerAction.HideCTA,
                    )
                    fragment.storyViewModel.setPageFinished(
                        false,
                        fragment.pageId
                    )
                    fragment.storyViewModel.setSuppressed(true)
                    fragment.playerViewModel.pageManager.goPrevious(OpenedReason.TAP)
                }
            }
            is StorytellerGamAdAction.LongPress -> {
                // Holding the ad pauses the page as a finished page does, and releasing it resumes:
                // true on press and false on release.
                fragment.storyViewModel.setPageFinished(value.isPressed, fragment.pageId)
            }
            is StorytellerGamAdAction.NativeAdActionButtonTapped -> {
                // Only taps carrying this collector's ad response id are handled. With a null ad
                // the left side is null, which matches only a null id.
                if (ad?.googleAdResponseId == value.googleAdResponseId) {
                    fragment.storyViewModel.setPageFinished(
                        false,
                        fragment.pageId
                    )
                    fragment.storyViewModel.onActionTapped(fragment.requireActivity())
                }
            }
            // Pause sets and resume clears the same finished flag for the same page id, so the two
            // undo each other.
            StorytellerGamAdAction.NativeAdPaused -> {
                fragment.storyViewModel.setPageFinished(
                    true,
                    fragment.pageId
                )
            }
            StorytellerGamAdAction.NativeAdResumed -> {
                fragment.storyViewModel.setPageFinished(
                    false,
                    fragment.pageId
                )
            }
            StorytellerGamAdAction.NativeAdEnd -> {
                // Progress is reset to 0 only when setPageFinished returns true.
                if (fragment.storyViewModel.setPageFinished(true, fragment.pageId)) {
                    fragment.storyViewModel.emitProgress(
                        0F,
                        fragment.pageId
                    )
                }
            }
            // Swipe up does nothing unless an ad is playing; in that case the pages are refreshed,
            // as with the navigation taps.
            StorytellerGamAdAction.SwipeUp -> {
                val isAdPlaying = fragment.storyViewModel.isAdPlaying()
                if (isAdPlaying) {
                    fragment.storyViewModel.refreshPages()
                }
            }
            // Other actions are ignored
            else -> {}
        }
    }
}
