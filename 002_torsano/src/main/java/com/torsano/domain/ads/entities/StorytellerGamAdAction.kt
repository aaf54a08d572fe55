/*
 * Models the closed set of events an ad can report: gestures, page moves, native video playback
 * changes, call-to-action taps and mute toggles. Being sealed, it lets a when cover every case
 * with no else branch, and events that carry data are data classes compared by value.
 */
package com.torsano.domain.ads.entities

import androidx.annotation.Keep

@Keep
sealed class StorytellerGamAdAction {
    @Keep
    /**
     * [LongPress] dispatches with isPressed == true when the user long presses the screen,
     * and with isPressed == false when the user has lifted their finger.
     */
    internal data class LongPress(val isPressed: Boolean): StorytellerGamAdAction()

    /**
     * Events with no payload are single shared objects, so every dispatch of one is the same
     * instance.
     */
    @Keep
    object NextPage: StorytellerGamAdAction()

    @Keep
    object PreviousPage: StorytellerGamAdAction()

    @Keep
    object NativeAdEnd: StorytellerGamAdAction()

    @Keep
    object NativeAdVideoLooped: StorytellerGamAdAction()

    @Keep
    object NativeAdPaused: StorytellerGamAdAction()

    @Keep
    object NativeAdResumed: StorytellerGamAdAction()

    @Keep
    object SwipeUp: StorytellerGamAdAction()

    @Keep
    /**
     * [NativeAdActionButtonTapped] dispatches when the call to action button is clicked on a native ad
     */
    data class NativeAdActionButtonTapped(val googleAdResponseId: String): StorytellerGamAdAction()

    @Keep
    /**
     * [BannerAdActionButtonTapped] dispatches when the call to action button is clicked on a banner ad
     */
    data class BannerAdActionButtonTapped(val googleAdResponseId: String): StorytellerGamAdAction()

    @Keep
    data class MuteStateToggled(val isMuted: Boolean): StorytellerGamAdAction()
}
