/*
 * Lists the possible states of a bottom banner ad; only Loaded holds an ad, and only Error holds a
 * reason string.
 */
package com.torsano.cliprefactoring.domain.model.ads

import com.torsano.domain.entities.ads.StorytellerStandardAd

sealed class BottomBannerAdState {
    data object Loading : BottomBannerAdState()
    data class Loaded(val banner: StorytellerStandardAd.BannerStandardAd) : BottomBannerAdState()
    data class Error(val reason: String) : BottomBannerAdState()
    data object NoFill : BottomBannerAdState()
    data object Disabled : BottomBannerAdState()
}
