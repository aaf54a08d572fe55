/*
 * Blocks scrolling along one axis for everything inside the modified element: while disabled, the
 * element takes every scroll delta on that axis before its children see it.
 */
package com.torsano.ui.common

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll

private class ConsumeScroll(private val orientation: Orientation) : NestedScrollConnection {
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset =
        if (orientation == Orientation.Vertical) available.copy(x = 0f) else available.copy(y = 0f)
}

internal fun Modifier.disableScroll(disabled: Boolean, orientation: Orientation): Modifier =
    if (disabled) nestedScroll(ConsumeScroll(orientation)) else this
