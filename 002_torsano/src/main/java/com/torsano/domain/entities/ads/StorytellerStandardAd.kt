/*
 * Models a standard ad as one of two sealed variants, banner or native, each holding the View to
 * render, an optional ad-action flow, a player-action callback and a disposal callback that
 * defaults to doing nothing.
 */
package com.torsano.domain.entities.ads

import android.view.View
import androidx.annotation.Keep
import com.torsano.domain.ads.entities.StorytellerGamAdAction
import com.torsano.domain.ads.entities.StorytellerPlayerAction
import kotlinx.coroutines.flow.SharedFlow

@Keep
sealed class StorytellerStandardAd {
    @Keep
    data class BannerStandardAd(
        val adId: String,
        val bannerAdView: View,
        val onAdAction: SharedFlow<StorytellerGamAdAction>?,
        val onPlayerAction: (StorytellerPlayerAction) -> Unit,
        val isVideo: Boolean,
        val onDispose: () -> Unit = {},
    ) : StorytellerStandardAd() {
        // Kept outside the constructor, so equals, hashCode and copy ignore it, and a copied ad
        // starts with no paid-event listener.
        var onPaidEvent:((StorytellerAdPaidEvent) -> Unit)? = null
    }

    @Keep
    data class NativeStandardAd(
        val adId: String,
        val nativeAdView: View,
        val onAdAction: SharedFlow<StorytellerGamAdAction>?,
        val onPlayerAction: (StorytellerPlayerAction) -> Unit,
        val isVideo: Boolean,
        val onDispose: () -> Unit = {},
        val pageId: String? = null,
        val storyId: String? = null,
        val clipId: String? = null,
        val isCustomControlsEnabled: Boolean? = null   ,
    ) : StorytellerStandardAd() {
        var onPaidEvent:((StorytellerAdPaidEvent) -> Unit)? = null
    }

    /**
     * Because the class is sealed, false here always means a BannerStandardAd.
     */
    fun isNativeAd() = this is NativeStandardAd
}
