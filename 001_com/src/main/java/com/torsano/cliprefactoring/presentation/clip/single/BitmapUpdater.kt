/*
 * Replaces the view model's frame bitmap and frame time, recycling the previous bitmap first,
 * because its reference is lost once overwritten.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import android.graphics.Bitmap

internal class BitmapUpdater(private val viewModel: SingleClipViewModel) : (Bitmap?, Long) -> Unit {
    override fun invoke(bitmap: Bitmap?, timeMs: Long) {
        viewModel.frameBitmap?.recycle()
        viewModel.frameBitmap = bitmap
        viewModel.frameTimeMs = timeMs
    }
}
