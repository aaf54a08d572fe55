/*
 * No-argument callback that forwards every call to the view model's refresh.
 */
package com.torsano.cliprefactoring.presentation.clip.single

internal class ClipRefreshAction(
    private val viewModel: SingleClipViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.refresh()
    }
}
