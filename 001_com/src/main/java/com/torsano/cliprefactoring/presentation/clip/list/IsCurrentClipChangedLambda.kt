/*
 * Returns true when the current clip id in the view model's UI state differs from the one its
 * current clip source returns.
 */
package com.torsano.cliprefactoring.presentation.clip.list

internal class IsCurrentClipChangedLambda(private val viewModel: ClipListViewModel) : () -> Boolean {

    override fun invoke(): Boolean {
        val clipsFeedModel = viewModel.uiState.value
        val currentClipId = clipsFeedModel.currentClipId
        return if (currentClipId != viewModel.currentClipSource.currentClipId()) true else false
    }
}
