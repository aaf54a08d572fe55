/*
 * Bundles data about a loaded standard ad: the native and banner variants, format, response
 * details, icon overlay and video size, all nullable so any may be absent.
 */
package com.torsano.domain.entities.ads

data class StandardAdMetaData(
    val nativeAd: StorytellerStandardAd.NativeStandardAd?,
    val bannerAd: StorytellerStandardAd.BannerStandardAd?,
    val adFormat: AdFormat?,
    val googleAdResponseId: String?,
    val isCustomControlsEnabled: Boolean?,
    val responseInfo: StorytellerAdResponseInfo?,
    val vastIconOverlay: StorytellerAdIconOverlay?,
    val videoWidth: Int?,
    val videoHeight: Int?,
)
