/*
 * Attaches an onKeyEvent listener built from KeyEventHandler with the five callbacks, each of
 * which defaults to doing nothing.
 */
package com.torsano.ui.util

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.onKeyEvent

fun Modifier.withDpadHandlers(
    onDown: () -> Boolean = { false },
    onUp: () -> Boolean = { false },
    onRight: () -> Boolean = { false },
    onMediaPlayOrPause: () -> Boolean = { false },
    onSelect: () -> Boolean = { false },
) = onKeyEvent(
    KeyEventHandler(
        onDown,
        onUp,
        onRight,
        onMediaPlayOrPause,
        onSelect,
    )
)
