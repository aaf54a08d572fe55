/*
 * Preloads subtitles for the current page, its neighbouring pages and the start pages of the
 * neighbouring stories, all read from the view model. Each URL is loaded at most once per call,
 * one load after another.
 */
package com.torsano.ui.pager

import com.torsano.domain.entities.pages.Page

internal class SubtitlePreloadAction(private val viewModel: StoryPagerViewModel) {
    suspend fun preloadSubtitles() {
        val vm = viewModel
        val currentIndex = vm.getCurrentIndex()
        val pages = vm.storyEntry.pages.value
        val stories = vm.storyCache.storiesState.value
        // indexOfFirst gives -1 when the current story is not in the cache, and that skips both
        // neighbouring stories below.
        val currentStoryIndex = stories.indexOfFirst { it.id == vm.storyEntry.story.id }

        // The current page, its neighbours and the start pages of the adjacent stories
        val candidates = mutableListOf<Page>()

        candidates += vm.storyEntry.activePage.value
        pages.getOrNull(currentIndex + 1)?.let { candidates += it }
        pages.getOrNull(currentIndex - 1)?.let { candidates += it }
        if (currentStoryIndex >= 0) {
            if (currentStoryIndex + 1 < stories.size) {
                val nextStory = stories[currentStoryIndex + 1]
                vm.getStartPage(nextStory)?.let { candidates += it }
            }
            if (currentStoryIndex - 1 >= 0) {
                val prevStory = stories[currentStoryIndex - 1]
                vm.getStartPage(prevStory)?.let { candidates += it }
            }
        }

        candidates
            .asSequence()
            .map { it.subtitleUrl }
            .filter { !it.isBlank() }
            .distinct()
            .filter { vm.visitedPages.add(it) }
            .forEach { url ->
                try {
                    vm.subtitleUseCase(url)
                } catch (e: Exception) {
                    // A failed load is logged and the remaining URLs are still processed.
                    vm.loggingService.error("Failed to preload subtitle", e, "StoryViewModel")
                }
            }
    }
}
