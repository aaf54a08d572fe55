/*
 * Captures a loader color and modifier in a composable lambda object that renders LoaderBox with
 * them, so it can be passed where a composable lambda is expected.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal class CardLoaderBoxContent(private val color: Color, private val modifier: Modifier) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        LoaderBox(
            loaderColor = color,
            modifier = modifier
        )
    }
}
