/*
 * Turns gesture events from the story fragment into pager actions: ad advancing, page navigation,
 * hold state, swipe-up handling and forwarding drags to the story view model. The ad countdown
 * check runs before the gesture itself is handled. Most branches end by releasing the hold, so
 * isHolding stays true only during a long press, or while a drag goes on.
 */
package com.torsano.ui.pager

import com.torsano.domain.entities.OpenedReason
import com.torsano.ui.pager.gestures.DragEndEvent
import com.torsano.ui.pager.gestures.DragEvent
import com.torsano.ui.pager.gestures.GestureEvent
import com.torsano.ui.pager.gestures.LongPressEndEvent
import com.torsano.ui.pager.gestures.LongPressStartEvent
import com.torsano.ui.pager.gestures.SwipeDirection
import com.torsano.ui.pager.gestures.SwipeEvent
import com.torsano.ui.pager.gestures.TapEvent

internal class GestureEventHandler(private val fragment: StoryFragment) {
    fun handle(gestureEvent: GestureEvent) = with(fragment.pagerViewModel.value) {
        val currentPage = this.pageHolder.currentPage.value
        // The countdown counts only when the current page really is an ad, so a stale visible
        // state on a normal page is ignored.
        val hasAdCountdown = this.adCountdownState.value.isVisible && currentPage.isAd

        // Any gesture, even a long press, advances a counting-down ad first.
        if (hasAdCountdown) {
            this.advanceAd()
        }

        when (gestureEvent) {
            is TapEvent -> {
                val validNativeAdTap = currentPage.isNativeAd && gestureEvent.isNativeAdTap
                // Taps are ignored while the countdown was already advanced above. On native ads,
                // only taps flagged as native ad taps navigate. Example: a right tap on an ad with
                // a visible countdown advances the ad once, and navigator.next is not called.
                if ((!currentPage.isNativeAd || validNativeAdTap) && !hasAdCountdown) {
                    if (gestureEvent.isLeft) {
                        if (this.hasAdCountdown()) this.advanceAd() else this.navigator.previous(OpenedReason.TAP)
                    } else {
                        if (this.hasAdCountdown()) this.advanceAd() else this.navigator.next(OpenedReason.TAP)
                    }
                    isHolding.value = false
                }
            }

            LongPressStartEvent -> {
                this.isHolding.value = true
                // A fresh hold clears any earlier request to resume when the hold ends.
                fragment.resumeAfterHold = false
            }

            LongPressEndEvent -> {
                // If the story cannot resume, the hold ends at once; otherwise isHolding stays
                // true and the fragment is flagged to resume.
                if (!fragment.storyViewModel.canResume.value) {
                    this.isHolding.value = false
                } else {
                    fragment.resumeAfterHold = true
                }
            }

            SwipeEvent(SwipeDirection.UP) -> {
                this.onSwipeUp(fragment.requireActivity())
                this.isHolding.value = false
            }

            is DragEvent -> {
                fragment.storyViewModel.dragEvents.tryEmit(gestureEvent)
                // Holding is on while dragging and turns off again only for the final drag end
                // event.
                this.isHolding.value = gestureEvent !is DragEndEvent
            }

            else -> this.isHolding.value = false
        }
    }
}
