/*
 * Gathers up to five neighbouring pages, maps them to subtitle URLs, and drops blanks and
 * duplicates. It then fetches each URL that is not yet recorded in the preloaded set.
 */
package com.torsano.ui.pager

/**
 * Précharge les sous-titres des pages voisines:
 * - page courante
 * - page précédente / suivante dans la story
 * - 1ère page de la story suivante / précédente
 *
 * @see PageSubtitleUrlMapper
 * @see NotBlankFilter
 * @see AddPreloadedSubtitleFunction
 */
internal suspend fun preloadSubtitles(viewModel: PagerViewModel) {
    val idx = viewModel.currentIndex()
    val pages = viewModel.pagerState.pages.value
    val stories = viewModel.storyRepository.stories.value
    // This is -1 when the current story is not in the list; the neighbouring-story pages are then
    // skipped.
    val storyIdx = stories.indexOfFirst { it.id == viewModel.pagerState.story.id }
    
    val urls = buildList {
        // Page courante
        add(viewModel.pagerState.currentPage.value)
        // Pages pour la story courante
        pages.getOrNull(idx + 1)?.let { add(it) }
        // For example, with idx 0 of three pages, page 1 is added, and index -1 yields null.
        pages.getOrNull(idx - 1)?.let { add(it) }

        // Première page pour la story suivante et précédente
        if (storyIdx >= 0) {
            stories.getOrNull(storyIdx + 1)?.let { viewModel.firstPageOf(it) }?.let { add(it) }
            stories.getOrNull(storyIdx - 1)?.let { viewModel.firstPageOf(it) }?.let { add(it) }
        }
    }
        .asSequence()
        .map(PageSubtitleUrlMapper)
        .filter(NotBlankFilter)
        .distinct()
        .filter(AddPreloadedSubtitleFunction(viewModel))

    // The sequence is lazy, so each URL is recorded before its fetch; a failed URL stays marked,
    // and the error is only logged.
    for (url in urls) {
        try {
            viewModel.subtitleFetchUseCase.fetch(url)
        } catch (e: Exception) {
            viewModel.logger.error("Failed to preload subtitle", e, "StoryViewModel")
        }
    }
}
