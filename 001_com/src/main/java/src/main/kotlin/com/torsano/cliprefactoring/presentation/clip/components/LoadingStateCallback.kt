/*
 * Adapts a no-argument action into a Coil loading-state callback; the Loading state passed in is
 * ignored.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import coil.compose.AsyncImagePainter

class LoadingStateCallback(private val action: () -> Unit) : (AsyncImagePainter.State.Loading) -> Unit {
    override fun invoke(state: AsyncImagePainter.State.Loading) {
        action()
    }
}
