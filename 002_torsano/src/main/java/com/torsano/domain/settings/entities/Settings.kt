/*
 * Holds sharing, ad, caption, search, theme and paging settings as one immutable, serializable
 * value, plus a fallback instance. When decoding, properties without defaults (share method, ad
 * source, sharing instructions, ad config, theme, followFrom) must be present, while the flags
 * default to off and the configs default to their no-argument forms.
 */
package com.torsano.domain.settings.entities

import com.torsano.data.settings.theme.SettingsTheme
import kotlinx.serialization.Serializable

@Serializable
internal data class Settings(
    val shareMethod: ShareMethod,
    val adSource: AdSource,
    val sharingInstructions: SharingInstructions,
    val adConfig: AdConfiguration,
    val enableSearch: Boolean = false,
    val enableCaptionsInClips: Boolean = false,
    val enableCaptionsInStories: Boolean = false,
    val theme: SettingsTheme?,
    val clipPagingConfig: ClipPagingConfig = ClipPagingConfig(),
    val followFrom: String,
    val nonSkippableAdsConfig: NonSkippableAdsConfig = NonSkippableAdsConfig(),
) {
    companion object {
        /**
         * The fallback uses link sharing, no ads and a theme whose four values are all null, and
         * leaves nonSkippableAdsConfig at its default.
         */
        val defaultSettings = Settings(
            ShareMethod.LINK,
            AdSource.NoAds,
            SharingInstructions(),
            AdConfiguration(),
            theme = SettingsTheme(null, null, null, null),
            clipPagingConfig = ClipPagingConfig(),
            enableSearch = false,
            enableCaptionsInClips = false,
            enableCaptionsInStories = false,
            followFrom = "integratingApp",
        )
    }
}
