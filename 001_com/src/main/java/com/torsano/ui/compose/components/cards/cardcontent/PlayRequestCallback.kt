/*
 * Invokes whichever no-argument lambda the State holds at the moment of each call.
 */
package com.torsano.ui.compose.components.cards.cardcontent

import androidx.compose.runtime.State

private class PlayRequestCallback(
    private val callback: State<() -> Unit>,
) {
    operator fun invoke() {
        callback.value.invoke()
    }
}
