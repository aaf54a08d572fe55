/*
 * Drives the skip-countdown overlay for non-skippable ads from page progress updates and ignores
 * updates for any page other than the current one. It writes the overlay state and the pager
 * loading flag, and it sets isSuppressed once the countdown ends, so later updates take the else
 * branch.
 */
package com.torsano.ui.pager

import kotlin.math.ceil

internal class AdProgressLambda(
    private val viewModel: StoryPagerViewModel,
) {
    suspend operator fun invoke(state: PageProgressUpdate) {
        val currentPage = viewModel.storyEntry.activePage.value

        if (state.pageId != currentPage.id) {
            return
        }


        val adMetaData = currentPage.standardAdMetaData

        // The ad's own VAST skip offset takes precedence over the configured one
        val skipOffsetMs = adMetaData?.responseInfo?.vastSkipOffsetMs ?: viewModel.nonSkippableAdsConfig.duration

        val isAd = currentPage.isAd
        // A skip offset of zero or less disables the countdown entirely.
        if ((isAd && viewModel.nonSkippableAdsConfig.enabled) && !viewModel.isSuppressed && skipOffsetMs > 0L) {

            var seconds = state.duration

            val myRealDuration = currentPage.duration
            // A reported duration far above the page duration is taken as milliseconds
            val isMilliseconds = if (myRealDuration.toFloat() > 0) {
                state.duration >= myRealDuration.toFloat() * 100f
            } else {
                state.duration >= 1000f
            }
            if (isMilliseconds) {
                seconds = state.duration / 1000f
            }

            // With a 5000 ms skip offset and a fraction of 0.3 over 15 s, the elapsed 4.5 s keeps
            // the overlay visible, with progress 0.9 and one second left.
            val totalElapsed = state.fraction * seconds

            val requiredSeconds = skipOffsetMs / 1000f

            val isVisible = totalElapsed < requiredSeconds

            val calculatedProgress = totalElapsed / requiredSeconds
            val progress = calculatedProgress.takeIf { it < 1f } ?: 1f

            val secondsLeft = ceil(requiredSeconds - totalElapsed).toInt().coerceAtLeast(0)

            viewModel.mutableOverlayState.value =
                CountdownBarState(isVisible, progress, secondsLeft, viewModel.mutableOverlayState.value.isBlinking)

            viewModel.storyPagerViewModel.loadingState.value = isVisible

            if (!isVisible) {
                viewModel.isSuppressed = true
            }
        } else {
            if (viewModel.isBusy()) {
                with(viewModel) {
                    setSuppressed(isSuppressed)
                }
            }
        }
    }
}
