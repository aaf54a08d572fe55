/*
 * Holds a clip feed payload decoded with kotlinx.serialization, where every field defaults to null
 * so that an input missing any key still decodes.
 */
package com.torsano.cliprefactoring.data.remote.response.clip

import com.torsano.data.settings.theme.SettingsTheme
import kotlinx.serialization.Serializable

/**
 * Data class equality compares all thirteen properties, and the theme field is decoded with the
 * serializer of SettingsTheme.
 */
@Serializable
data class ClipFeedResponse(
     val feedTitle: String? = null,
     val feedTitleImageUrl: String? = null,
     val supportsNavigation: Boolean? = null,
     val enableViewedOrdering: Boolean? = null,
     val clips: List<ClipResponse>? = null,
     val enableFollowing: Boolean? = null,
     val showTitles: Boolean? = null,
     val theme: SettingsTheme? = null,
     val realTimeUpdate: Int? = null,
     val checksum: String? = null,
     val total: Int? = null,
     val continuousPlayEnabled: Boolean? = null,
     val showBottomBannerAd: Boolean? = null
)
