/*
 * Paints the modifier's background with the given color, or with transparent when the color is
 * null, so a missing color draws nothing.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal class CardLayoutBackgroundLambda(
    private val backgroundColor: Color?
) : (Modifier) -> Modifier {
    override fun invoke(modifier: Modifier): Modifier = modifier.background(backgroundColor ?: Color.Transparent)
}
