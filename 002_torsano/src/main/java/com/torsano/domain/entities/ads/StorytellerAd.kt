/*
 * Defines the serializable ad model that the player shows as an image or video page, plus
 * factories for direct video and image ads and for wrapped native and banner ads. Each factory
 * fills the constructor and then sets the mutable adFormat, which no constructor argument can
 * carry. The page type and media URL are derived on demand: a wrapped standard ad decides video
 * versus image itself, and otherwise a non-empty video string makes the ad a video.
 */
package com.torsano.domain.entities.ads

import androidx.annotation.Keep
import com.torsano.remote.ads.StorytellerAdTrackingPixel
import com.torsano.remote.dtos.PageType
import kotlinx.serialization.Serializable

/**
 * Tracking pixels and the standard ad are transient, so a serialized and decoded ad comes back
 * with an empty pixel list and a null standard ad, and its type then falls back to the video
 * string.
 */
@Serializable
@Keep
data class StorytellerAd(
    val id: String,
    val advertiserName: String? = null,
    @kotlinx.serialization.Transient
    val trackingPixels: List<StorytellerAdTrackingPixel> = emptyList(),
    val image: String? = null,
    val video: String? = null,
    val duration: Int = 5,
    val playcardUrl: String? = null,
    val storytellerAdAction: StorytellerAdAction?,
    @kotlinx.serialization.Transient
    val standardAd: StorytellerStandardAd? = null,
    val googleResponseId: String? = null,
    val responseInfo: StorytellerAdResponseInfo? = null,
    val videoWidth: Int? = null,
    val videoHeight: Int? = null,
    val iconOverlays: List<StorytellerAdIconOverlay> = emptyList(),
) {
    /**
     * Declared in the body rather than the constructor, so it takes no part in equals, hashCode or
     * toString, and copy() resets it to AdDisplayType.
     */
    @kotlinx.serialization.Transient
    internal var adFormat: AdFormat = AdDisplayType

    /**
     * A standard ad's own isVideo() wins over the media strings; otherwise video = "" or null
     * gives IMAGE, and video = "a.mp4" gives VIDEO.
     */
    internal val type: PageType
        get() {
            return when (standardAd) {
                is StorytellerStandardAd.BannerStandardAd -> if (standardAd.isVideo) PageType.VIDEO else PageType.IMAGE
                is StorytellerStandardAd.NativeStandardAd -> if (standardAd.isVideo) PageType.VIDEO else PageType.IMAGE
                else -> if (!video.isNullOrEmpty()) PageType.VIDEO else PageType.IMAGE
            }
        }

    /**
     * Native and banner ads built by the factories have null image and video, so their url is
     * always "" whichever type they report.
     */
    internal val url: String
        get() = when (type) {
            PageType.IMAGE -> image.orEmpty()
            PageType.VIDEO -> video.orEmpty()
            else -> ""
        }

    @Keep
    companion object {
        private const val DEFAULT_DURATION = 5

        /**
         * Unlike the constructor, duration defaults to 0 here.
         */
        fun createVideoAd(
            id: String,
            advertiserName: String? = null,
            trackingPixels: List<StorytellerAdTrackingPixel> = emptyList(),
            video: String,
            duration: Int = 0,
            playcardUrl: String? = null,
            storytellerAdAction: StorytellerAdAction? = null,
            responseInfo: StorytellerAdResponseInfo? = null,
            videoWidth: Int? = null,
            videoHeight: Int? = null,
            iconOverlays: List<StorytellerAdIconOverlay> = emptyList(),
        ): StorytellerAd {
            val videoAd = StorytellerAd(
                id = id,
                advertiserName = advertiserName,
                trackingPixels = trackingPixels,
                image = null,
                video = video,
                duration = duration,
                playcardUrl = playcardUrl,
                storytellerAdAction = storytellerAdAction,
                responseInfo = responseInfo,
                videoWidth = videoWidth?.takeIf { it > 0 },
                videoHeight = videoHeight?.takeIf { it > 0 },
                iconOverlays = iconOverlays,
            )
            // Must follow construction because adFormat is not a constructor parameter.
            videoAd.adFormat = AdDisplayType
            return videoAd
        }

        fun createImageAd(
            id: String,
            advertiserName: String? = null,
            trackingPixels: List<StorytellerAdTrackingPixel> = emptyList(),
            image: String,
            duration: Int = 5,
            playcardUrl: String? = null,
            storytellerAdAction: StorytellerAdAction? = null,
            responseInfo: StorytellerAdResponseInfo? = null,
        ): StorytellerAd {
            // With no playcard URL given, the image URL itself is used as the playcard.
            val ad = StorytellerAd(
                id = id,
                advertiserName = advertiserName,
                trackingPixels = trackingPixels,
                image = image,
                video = null,
                duration = duration,
                playcardUrl = playcardUrl ?: image,
                storytellerAdAction = storytellerAdAction,
                responseInfo = responseInfo,
            )
            ad.adFormat = AdDisplayType
            return ad
        }

        fun createNativeAd(
            id: String,
            advertiserName: String,
            actionText: String?,
            googleResponseId: String?,
            duration: Int = 5,
            nativeAd: StorytellerStandardAd.NativeStandardAd,
            responseInfo: StorytellerAdResponseInfo? = null,
        ): StorytellerAd {
            val ad = StorytellerAd(
                id = id,
                advertiserName = advertiserName.trim(),
                trackingPixels = listOf(),
                image = null,
                video = null,
                duration = duration,
                playcardUrl = null,
                storytellerAdAction = StorytellerAdAction.createWebAction(
                    url = "gam://native",
                    actionText = actionText,
                ),
                standardAd = nativeAd,
                googleResponseId = googleResponseId,
                responseInfo = responseInfo,
            )
            // Native ads are the only ones marked NativeAdFormat.
            ad.adFormat = NativeAdFormat
            return ad
        }

        /**
         * Banners get a fixed 5-second duration, no advertiser name and no action text, and are
         * tagged BannerAdFormat via apply on the new instance.
         */
        fun createBannerAd(
            id: String,
            bannerAd: StorytellerStandardAd.BannerStandardAd,
            googleResponseId: String?,
            responseInfo: StorytellerAdResponseInfo? = null,
        ): StorytellerAd = StorytellerAd(
            id = id,
            advertiserName = null,
            trackingPixels = listOf(),
            image = null,
            video = null,
            duration = 5,
            playcardUrl = null,
            storytellerAdAction = StorytellerAdAction.createWebAction(
                url = "gam://native",
                actionText = null,
            ),
            standardAd = bannerAd,
            googleResponseId = googleResponseId,
            responseInfo = responseInfo,
        ).apply { adFormat = BannerAdFormat }
    }
}
