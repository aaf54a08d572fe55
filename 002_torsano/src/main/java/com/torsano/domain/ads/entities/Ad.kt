/*
 * Holds one ad ready for playback: its ids, media and playcard URLs, swipe-up action fields,
 * tracking pixels and optional standard-ad metadata (native or banner ad, format, response info,
 * icon overlay and video size). The mappers in AdMappers turn it into clips, pages and stories.
 */
package com.torsano.domain.ads.entities

import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.ads.AdFormat
import com.torsano.domain.entities.ads.StorytellerAdIconOverlay
import com.torsano.domain.entities.ads.StorytellerAdResponseInfo
import com.torsano.domain.entities.ads.StorytellerStandardAd
import com.torsano.remote.ads.TrackingPixel
import com.torsano.remote.dtos.ActionTypeDto
import com.torsano.remote.dtos.PageType

/**
 * relatedId and relatedPageId decide the page and external ids built in toPage. Fields with
 * defaults may be left out, but sheetSize, adIndex and adFormat must always be passed, even as
 * null.
 */
data class Ad(
    val id: String,
    val adId: String,
    val relatedId: String,
    val relatedPageId: String? = null,
    val title: String,
    val type: PageType,
    val swipeUpUrl: String,
    val swipeUpText: String?,
    val duration: Int,
    val url: String,
    val profilePictureUrl: String = "",
    val trackingPixels: List<TrackingPixel>,
    val actionType: ActionTypeDto,
    val playStoreBundleId: String,
    val playcardUrl: String,
    val showSwipeUpUi: Boolean,
    val adIndex: Int?,
    val categories: List<StorytellerCategory> = emptyList(),
    val nativeAd: StorytellerStandardAd.NativeStandardAd? = null,
    val bannerAd: StorytellerStandardAd.BannerStandardAd? = null,
    val adFormat: AdFormat?,
    val googleAdResponseId: String? = null,
    val advertiserName: String? = null,
    val sheetSize: Int?,
    val responseInfo: StorytellerAdResponseInfo? = null,
    val vastIconOverlay: StorytellerAdIconOverlay? = null,
    val videoWidth: Int? = null,
    val videoHeight: Int? = null,
)
