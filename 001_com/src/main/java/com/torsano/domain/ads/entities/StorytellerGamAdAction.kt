/*
 * Lists the actions a user or the player can take on a GAM ad as one sealed type, so a `when` over
 * it can cover every case; events that need data carry a flag or a Google ad response ID.
 */
package com.torsano.domain.ads.entities

import androidx.annotation.Keep

@Keep
sealed class StorytellerGamAdAction {

    @Keep
    object PreviousPage : StorytellerGamAdAction()

    @Keep
    object NextPage : StorytellerGamAdAction()

    /**
     * `isPressed` tells whether the press is being held or has been released.
     */
    @Keep
    data class LongPress(val isPressed: Boolean) : StorytellerGamAdAction()

    @Keep
    object SwipeUp : StorytellerGamAdAction()

    @Keep
    data class MuteStateToggled(val isMuted: Boolean) : StorytellerGamAdAction()

    @Keep
    data class NativeAdActionButtonTapped(
        val googleAdResponseId: String
    ) : StorytellerGamAdAction()

    @Keep
    data class BannerAdActionButtonTapped(
        val googleAdResponseId: String
    ) : StorytellerGamAdAction()

    @Keep
    object NativeAdVideoLooped : StorytellerGamAdAction()

    @Keep
    object NativeAdEnd : StorytellerGamAdAction()

    @Keep
    object NativeAdPaused : StorytellerGamAdAction()

    @Keep
    object NativeAdResumed : StorytellerGamAdAction()
}
