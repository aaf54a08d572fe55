/*
 * Turns a play flag into the view model's selected url, so collectors of selectedFlow see either
 * the background url or null.
 */
package com.torsano.ui.pager.pages

// flag → selectedFlow.value: if flag is true and the page is a video, set the background url; else set null.
internal class BackgroundUrlLambda(
    val viewModel: PollViewModel,
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(shouldPlay: Boolean) {
        // Both conditions must hold: a playing image page and a stopped video page both clear the
        // value.
        if (shouldPlay && viewModel.page.isVideo) {
            viewModel.selectedFlow.value = viewModel.page.background?.url
        } else {
            viewModel.selectedFlow.value = null
        }
    }
}
