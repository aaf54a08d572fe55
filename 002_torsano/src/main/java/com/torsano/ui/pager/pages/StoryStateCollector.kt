/*
 * Runs as a suspend lambda: it resolves the fragment's lazy view model, casts it to
 * PagePlayerViewModel and collects its subtitle text flow (clearFlow) into a SubtitleCollector,
 * suspending until that collection ends.
 */
package com.torsano.ui.pager.pages

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that collects the page player view model's shared flow
 * into a [SubtitleCollector] for the fragment.
 */
internal class StoryStateCollector(private val pageViewModel: VideoPageFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        pageViewModel.adViewModel.let { it as PagePlayerViewModel }
            .clearFlow
            .collect(SubtitleCollector(pageViewModel))
    }
}
