/*
 * Preloads media for each target of a preload window. When the page being shown is a video with a
 * URL, it first waits for the player to be ready.
 */
package com.torsano.ui.pager

import com.torsano.domain.entities.pages.Page
import com.torsano.remote.dtos.PageType
import com.torsano.data.preloading.PreloadPortion
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

internal class VideoPreloadAction(
    private val viewModel: StoryPagerViewModel,
    private val page: Page,
    private val preloadPlan: StoryPagePreloadWindow,
) {
    suspend fun run() {
        val vm = viewModel
        if (page.type == PageType.VIDEO) {
            val videoUrl = vm.getVideoUrl(page)
            if (videoUrl != null) {
                // Suspends until playerReady emits true, and if it never does, no target is
                // preloaded.
                vm.storyCache.playerReady.filter { it }.first()
            }
        }

        for (target in preloadPlan.targets) {
            val targetPage = target.page
            val portion = target.portion
            val videoUrl = vm.getVideoUrl(targetPage)
            if (videoUrl != null) {
                // Only a preload of the FULL portion is marked silent.
                vm.loadingManager.preloadVideo(
                    videoUri = videoUrl,
                    preFetcher = vm,
                    isAd = targetPage.isAd,
                    portion = portion,
                    silent = portion == PreloadPortion.FULL,
                )
            } else {
                // A target with no video URL falls back to an image preload, and one with neither
                // URL is skipped.
                val mediaUrl = vm.getMediaUri(targetPage)
                if (mediaUrl != null) {
                    vm.loadingManager.preloadImage(mediaUrl, vm)
                }
            }
        }
    }
}
