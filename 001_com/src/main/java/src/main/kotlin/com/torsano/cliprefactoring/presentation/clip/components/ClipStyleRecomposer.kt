/*
 * Stores the six arguments of ClipTimecodeDisplay so the composable can be kept as an object and
 * drawn later. Colors and font size are held as Long values, and invoke passes all six through in
 * their declared order.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class ClipStyleRecomposer(
    val textColor: Long,
    val backgroundColor: Long,
    val rounded: Boolean,
    val padding: Modifier,
    val borderColor: Long,
    val fontSize: Long
) {
    @Composable
    operator fun invoke() {
        ClipTimecodeDisplay(
            textColor,
            backgroundColor,
            rounded,
            padding,
            borderColor,
            fontSize
        )
    }
}
