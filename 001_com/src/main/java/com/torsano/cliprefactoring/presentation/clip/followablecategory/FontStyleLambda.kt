/*
 * Holds an optional font family and a color packed in a Long, and draws
 * ProfileStoriesPreviewPlaceholder with them whenever it is invoked as a composable.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily

internal class FontStyleLambda(
    private val fontFamily: FontFamily?,
    private val color: Long,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ProfileStoriesPreviewPlaceholder(
            fontFamily = fontFamily,
            color = color,
        )
    }
}
