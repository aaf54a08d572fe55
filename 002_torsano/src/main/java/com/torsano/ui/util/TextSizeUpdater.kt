/*
 * Gets a scale from findFittingScale using the width limit and an overflow-measuring callback,
 * then stores the base style scaled by it and marks the text ready.
 */
package com.torsano.ui.util

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit

internal class TextSizeUpdater(
    private val style: TextStyle,
    private val minTextSize: TextUnit,
    private val measure: (Float) -> Boolean,
    private val styleState: MutableState<TextStyle>,
    private val readyState: MutableState<Boolean>
) {
    fun update() {
        val scale = findFittingScale(style, minTextSize, measure)
        styleState.value = style.scaledBy(scale)
        // Written last, after the scaled style has been stored.
        readyState.value = true
    }
}
