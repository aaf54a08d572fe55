/*
 * Builds a PollPageViewModel from a PollFragment's factory and lazy fields. Every lazy value is
 * resolved here, so story id, page id and the other dependencies must exist at creation. Only the
 * mode of the playback value is passed on.
 */
package com.torsano.ui.pager.pages

internal class PollViewModelLambda(private val fragment: PollFragment) : () -> PollPageViewModel {
    override fun invoke(): PollPageViewModel = PollPageViewModel(
        modelFactory = fragment.modelFactory,
        storyId = fragment.storyIdLazy.value,
        pageId = fragment.pageIdLazy.value,
        storyViewModel = fragment.storyViewModelLazy.value,
        dataSource = fragment.dataSourceLazy.value,
        scope = fragment.scopeLazy.value,
        playbackMode = fragment.playbackModeLazy.value.mode,
        analyticsContext = fragment.analyticsContextLazy.value,
    )
}
