/*
 * Adapts a no-argument action into a Coil error-state callback; the Error state passed in is
 * ignored.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import coil.compose.AsyncImagePainter

class ErrorStateCallback(private val action: () -> Unit) : (AsyncImagePainter.State.Error) -> Unit {
    override fun invoke(state: AsyncImagePainter.State.Error) {
        action()
    }
}
