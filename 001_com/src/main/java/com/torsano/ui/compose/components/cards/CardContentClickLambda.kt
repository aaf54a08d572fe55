/*
 * Wraps onClick in a new lambda with no arguments that just forwards the call.
 */
package com.torsano.ui.compose.components.cards

internal fun CardContentClickLambda(onClick: () -> Unit): () -> Unit =
    {
        onClick()
    }
