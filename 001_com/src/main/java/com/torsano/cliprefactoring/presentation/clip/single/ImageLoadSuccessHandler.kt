/*
 * Sets the image visibility flag when a load succeeds; the loading and error handlers clear it.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableState

import coil.compose.AsyncImagePainter

class ImageLoadSuccessHandler(
    private val isImageVisible: MutableState<Boolean>,
) : (AsyncImagePainter.State.Success) -> Unit {
    override fun invoke(it: AsyncImagePainter.State.Success) {
        isImageVisible.value = true
    }
}
