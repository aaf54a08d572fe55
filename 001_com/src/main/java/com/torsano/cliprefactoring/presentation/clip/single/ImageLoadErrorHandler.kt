/*
 * Clears the image visibility flag when a load fails, so the image stays hidden until a later load
 * succeeds.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableState

import coil.compose.AsyncImagePainter

class ImageLoadErrorHandler(
    private val isImageVisible: MutableState<Boolean>,
) : (AsyncImagePainter.State.Error) -> Unit {
    override fun invoke(it: AsyncImagePainter.State.Error) {
        isImageVisible.value = false
    }
}
