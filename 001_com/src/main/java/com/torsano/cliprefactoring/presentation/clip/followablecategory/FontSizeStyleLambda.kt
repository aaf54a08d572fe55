/*
 * Holds a font size, an optional font family and a color packed in a Long, and draws
 * ProfilePreviewPlaceholder with them whenever invoked as a composable.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily

internal class FontSizeStyleLambda(
    private val fontSize: Float,
    private val fontFamily: FontFamily?,
    private val color: Long,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ProfilePreviewPlaceholder(
            fontSize = fontSize,
            fontFamily = fontFamily,
            color = color,
        )
    }
}
