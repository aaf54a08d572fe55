/*
 * Captures a progress bar's arguments so ClipProgressBar can be emitted later with no parameters;
 * every call draws it with the same fraction, enabled and selected flags, item and modifier.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class ClipItemContentLambda(
    private val fraction: Float,
    private val enabled: Boolean,
    private val selected: Boolean,
    private val item: ClipItemModel,
    private val modifier: Modifier,
    private val changedFlags: Int
) {
    @Composable
    operator fun invoke() {
        ClipProgressBar(
            fraction = fraction,
            enabled = enabled,
            selected = selected,
            item = this.item,
            modifier = modifier
        )
    }
}
