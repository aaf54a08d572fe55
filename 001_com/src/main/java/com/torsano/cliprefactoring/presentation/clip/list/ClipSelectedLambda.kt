/*
 * Marks the selected clip as viewed through the view model's viewed handler.
 */
package com.torsano.cliprefactoring.presentation.clip.list

internal class ClipSelectedLambda(private val viewModel: ClipListViewModel) : (String) -> Unit {

    override fun invoke(clipId: String) {
        viewModel.viewedHandler.markViewed(clipId)
    }
}
