/*
 * Tracks native-ad play state on the player view model when the ad is a video or there is no ad.
 * Playing marks playback as started, and a later stop on a native-ad page marks it auto-played.
 */
package com.torsano.ui.pager.pages

internal class AdVideoFlagLambda(private val owner: NativeAdFragment) : suspend (Boolean) -> Unit {

    override suspend fun invoke(isPlaying: Boolean) {
        val nativeAd = owner.nativeAd
        // Non-video ads cause no updates at all.
        if (nativeAd == null || nativeAd.isVideo) {
            val playerVm = owner.playerViewModel
            if (isPlaying) {
                playerVm.hasPlaybackStarted = true
                return
            }
            if (!playerVm.page.isNativeAd || !playerVm.hasPlaybackStarted) {
                return
            }
            if (!playerVm.isAutoPlayed) {
                playerVm.isAutoPlayed = true
            }
        }
    }
}
