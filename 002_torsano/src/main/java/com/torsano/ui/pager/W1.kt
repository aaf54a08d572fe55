/*
 * Reacts when the pager lands on a page. If the page id differs from the last one seen, it resets
 * suppression, starts the per-page task, builds a preload batch and sets the ad skip countdown.
 * The batch holds the next three pages at falling preload levels, the next story's entry page and
 * the next ad, with duplicates removed by media key. applyPreload replaces the view model's active
 * batch, cancels page preloading, releases videos outside the batch and launches PreloadTask.
 * pageJob and preloadJob are each cancelled before being replaced.
 */
package com.torsano.ui.pager

import androidx.lifecycle.viewModelScope
import com.torsano.data.preloading.PreloadLevel
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.settings.entities.ActionType
import kotlinx.coroutines.launch
import kotlin.math.ceil
import kotlin.math.max

class PageChangeHandler(
    private val viewModel: StoryPagerViewModel
) {


    suspend operator fun invoke(page: Page) {
        // pageFinishedFlow is cleared on every call, even when the page id has not changed.
        viewModel.pageFinishedFlow.value = false

        // React only when the displayed page actually changes.
        if (viewModel.lastStoryId != page.id) {
            viewModel.isSuppressed = false
            viewModel.lastStoryId = page.id

            val actionType = page.action?.actionType
            val actionUrl = page.action?.url
            // Only a sheet action with a URL is fetched ahead; other action types are not
            // preloaded.
            if (actionType == ActionType.SHEET && actionUrl != null) {
                viewModel.downloadService.preload(actionUrl)
            }

            // Cancelling first stops a previous page's start task from running alongside the new
            // one.
            viewModel.pageJob?.cancel()
            viewModel.pageJob = viewModel.viewModelScope.launch {
                PageStartTask(viewModel)()
            }

            viewModel.preloadJob?.cancel()

            val currentPageIndex = viewModel.currentPageIndex()
            // A negative index means the current page is not in the list; applyPreload then gets
            // null and clears all preloading.
            if (currentPageIndex >= 0) {
                val baseList = viewModel.storyEntry.pages.value

                // Example: at index 2 of 10 pages, pages 3, 4 and 5 get FULL, LOTS and LITTLE;
                // near the end fewer than three are taken.
                val pagesToPreload = baseList.drop(currentPageIndex + 1).take(3)
                    .mapIndexed { index, pageToPreload ->
                        val level = when (index) {
                            0 -> PreloadLevel.FULL
                            1 -> PreloadLevel.LOTS
                            else -> PreloadLevel.LITTLE
                        }
                        PreloadItem(pageToPreload, level)
                    }

                val allStories = viewModel.storiesState.stories.value
                val currentStoryIndex =
                    allStories.indexOfFirst { it.id == viewModel.storyEntry.story.id }

                // The following story's entry page is queued only when it is not an ad; after the
                // last story getOrNull yields null.
                val nextStoryFirstPage = if (currentStoryIndex >= 0) {
                    allStories.getOrNull(currentStoryIndex + 1)?.let { nextStory ->
                        viewModel.entryPage(nextStory)?.takeIf { !it.isAd }?.let {
                            PreloadItem(it, PreloadLevel.LOTS)
                        }
                    }
                } else null

                // Takes the first ad after the current page in this story, or nextAdPage() when
                // none remains.
                val lastAdInStory =
                    baseList.drop(viewModel.currentPageIndex() + 1).firstOrNull { it.isAd }
                        ?: viewModel.nextAdPage()
                val lastAdN = lastAdInStory?.let { PreloadItem(it, PreloadLevel.LITTLE) }

                // Keep only the first item for each media key.
                val seenKeys = HashSet<String>()
                val regular = ArrayList<PreloadItem>()
                // The key is the video URI, else the image URI, else the page id. Upcoming pages
                // come first, so an earlier item keeps its slot: if the next story's entry page
                // shares page 3's video, only the FULL item stays.
                for (item in pagesToPreload + listOfNotNull(nextStoryFirstPage, lastAdN)) {
                    val key = StoryPagerViewModel.getVideoUrl(item.page)
                        ?: StoryPagerViewModel.getMediaUri(item.page)
                        ?: item.page.id
                    if (seenKeys.add(key)) {
                        regular.add(item)
                    }
                }

                // The batch also carries the current and previous pages; previous is null at index
                // 0.
                val commercial = PreloadBatch(
                    viewModel.storyEntry.currentPage.value,
                    baseList.getOrNull(currentPageIndex - 1),
                    regular
                )

                applyPreload(commercial, page)
            } else {
                applyPreload(null, page)
            }

            // Handle ad logic for the new page.
            if (page.isAd) {
                val adMetaData = page.standardAdMetaData
                // A VAST skip offset from the ad response overrides the configured default.
                var skipOffset = viewModel.adConfig.skipOffsetMs
                adMetaData?.responseInfo?.vastSkipOffsetMs?.let {
                    skipOffset = it
                }

                if (page.isAd && viewModel.adConfig.skipEnabled && !viewModel.isSuppressed && skipOffset > 0) {
                    viewModel.skipState.value = SkipState(
                        show = true,
                        skipCountdown = max(ceil(skipOffset / 1000f).toInt(), 0)
                    )
                    viewModel.adUiState.skipCountdownActive.value = true
                } else if (viewModel.isSkipVisible()) {
                    viewModel.setSkipVisible(false)
                }
            } else if (viewModel.isSkipVisible()) {
                viewModel.setSkipVisible(false)
            }
        }

    }

    private fun applyPreload(commercial: PreloadBatch?, page: Page) {
        if (commercial == null) {
            // Nothing to preload for this page, clear any previous state
            viewModel.activeBatch = null
            viewModel.preloadManager.pagePreloader.cancel(viewModel)
            viewModel.preloadManager.videoPreloader.release(viewModel, emptySet())
        } else {
            // A new preload batch exists for this page
            if (viewModel.activeBatch != commercial) {
                viewModel.activeBatch = commercial
                viewModel.preloadManager.pagePreloader.cancel(viewModel)
                val batchContent =
                    listOf(commercial.currentPage) + listOfNotNull(commercial.previousPage)
                val regularContent = commercial.items.map { it.page }
                val batchUrls =
                    (batchContent + regularContent).mapNotNull { StoryPagerViewModel.getVideoUrl(it) }.toSet()
                // Preloaded videos whose URIs are not among the current, previous or queued pages
                // are released.
                viewModel.preloadManager.videoPreloader.release(viewModel, batchUrls)
            }

            viewModel.preloadJob = viewModel.viewModelScope.launch {
                PreloadTask(viewModel, page, commercial)()
            }
        }
    }
}
