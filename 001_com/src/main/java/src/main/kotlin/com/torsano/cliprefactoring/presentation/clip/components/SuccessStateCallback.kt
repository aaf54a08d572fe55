/*
 * Adapts a no-argument action into a Coil success-state callback; the Success state passed in is
 * ignored.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import coil.compose.AsyncImagePainter

class SuccessStateCallback(private val action: () -> Unit) : (AsyncImagePainter.State.Success) -> Unit {
    override fun invoke(state: AsyncImagePainter.State.Success) {
        action()
    }
}
