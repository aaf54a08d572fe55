/*
 * Recycles the view model's frame bitmap, if there is one, and clears the reference so it cannot
 * be used again.
 */
package com.torsano.cliprefactoring.presentation.clip.single

internal class BitmapRecycler(private val viewModel: SingleClipViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.frameBitmap?.recycle()
        viewModel.frameBitmap = null
    }
}
