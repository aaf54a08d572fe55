/*
 * Runs as a suspend lambda: it resolves the fragment's lazy view model, casts it to
 * PagePlayerViewModel and collects its providerLazy flow into a SubtitleCollector, suspending
 * until that collection ends.
 */
package com.torsano.ui.pager.pages

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that collects the page player view model's shared flow
 * into a [SubtitleCollector] for the fragment.
 */
internal class StoryStateCollector(private val viewModel: VideoPageFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.adViewModelLazy.value.let { it as PagePlayerViewModel }
            .providerLazy
            .collect(SubtitleCollector(viewModel))
    }
}
