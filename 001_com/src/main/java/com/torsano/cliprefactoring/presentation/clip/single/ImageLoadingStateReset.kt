/*
 * Clears the image visibility flag when a load starts, so a new load hides the previous image
 * until the success handler sets the flag again.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableState

import coil.compose.AsyncImagePainter

class ImageLoadingStateReset(
    private val isImageVisible: MutableState<Boolean>,
) : (AsyncImagePainter.State.Loading) -> Unit {
    override fun invoke(it: AsyncImagePainter.State.Loading) {
        isImageVisible.value = false
    }
}
