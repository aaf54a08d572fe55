/*
 * Lets the profile header collapse before the list scrolls up, and expand again only once the list
 * has scrolled back to its top. The offset lives in the shared state the header reads, in pixels,
 * between 0 (expanded) and maxOffset (collapsed).
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

internal class CollapsingHeaderNestedScrollConnection(
    private val maxOffset: Float,
    private val offsetState: MutableFloatState,
) : NestedScrollConnection {

    // Upward scrolls collapse the header first.
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset =
        if (available.y < 0f) consume(available.y) else Offset.Zero

    // Downward scrolls the list did not use expand the header.
    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
        if (available.y > 0f) consume(available.y) else Offset.Zero

    private fun consume(deltaY: Float): Offset {
        val old = offsetState.floatValue
        val new = (old - deltaY).coerceIn(0f, maxOffset.coerceAtLeast(0f))
        offsetState.floatValue = new
        return Offset(0f, old - new)
    }
}
