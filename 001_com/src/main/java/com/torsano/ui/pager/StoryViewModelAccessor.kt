/*
 * Untyped producer; each call reads the fragment's current view model and its story repository.
 */
package com.torsano.ui.pager

/**
 * Retourne le `storyRepository` exposé par le [PagerViewModel] du fragment.
 */
internal class StoryViewModelAccessor(
    private val fragment: StoryFragment,
) : () -> Any {
    override fun invoke(): Any = fragment.viewModel.storyRepository
}
