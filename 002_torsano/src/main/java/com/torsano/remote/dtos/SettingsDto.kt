/*
 * Models the settings payload for kotlinx.serialization; every field has a default, so keys
 * missing from the JSON take that default, and the JSON keys adsFrom and ads fill the adSource and
 * adConfiguration properties.
 */
package com.torsano.remote.dtos

import com.torsano.data.settings.theme.SettingsTheme
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SettingsDto(
    val shareMethod: ShareMethodDto = ShareMethodDto.LINK,
    @SerialName("adsFrom")
    val adSource: AdSourceDto = AdSourceDto.NoAds,
    val sharingInstructions: SharingInstructionsDto = SharingInstructionsDto(),
    @SerialName("ads")
    val adConfiguration: AdConfigurationDto = AdConfigurationDto(),
    val features: FeaturesDto? = FeaturesDto(),
    val theme: SettingsTheme? = null
) {
    
    companion object {
        /**
         * Built from all defaults, so features is present and theme is null.
         */
        val DEFAULT = SettingsDto()
    }
}
