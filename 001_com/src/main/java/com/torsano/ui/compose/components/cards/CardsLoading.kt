/*
 * Draws a square placeholder card for use while card content loads: a vertical gradient with two
 * rounded bars near the bottom. CardsLoading builds the bars and passes them as content to
 * CardLoadingBackground, which picks the gradient colours. Both default their theme to the system
 * dark-mode setting.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlinx.collections.immutable.persistentListOf

/**
 * Gradient stops run top to bottom. An immutable list lets every composition share it.
 */
private val LightCardGradient = persistentListOf(Color(0xFFF1F2F3), Color(0xFFDCDDDF))

private val DarkCardGradient = persistentListOf(Color(0xFF2B2C2D), Color(0xFF252627))

@Composable
fun CardsLoading(modifier: Modifier = Modifier, darkTheme: Boolean = isSystemInDarkTheme()) {
    val loadingColor = if (darkTheme) Color(0xFF3C3D3D) else Color(0xFFF4F4F5)

    // The background uses the same theme as the bars
    CardLoadingBackground(modifier = modifier.fillMaxWidth().aspectRatio(1f), darkTheme = darkTheme) {
        Column(
                modifier = Modifier.padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp).align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
        ) {
            // A 50dp corner radius is more than half the 26dp height, so both ends are drawn as
            // full semicircles.
            Box(modifier = Modifier.fillMaxWidth().height(26.dp).background(color = loadingColor, shape = RoundedCornerShape(50.dp)))
            // At 60% width this bar stands in for a shorter second line.
            Box(modifier = Modifier.fillMaxWidth(0.6f).height(26.dp).background(color = loadingColor, shape = RoundedCornerShape(50.dp)))
        }
    }
}

@Composable
fun CardLoadingBackground(
        modifier: Modifier = Modifier,
        darkTheme: Boolean = isSystemInDarkTheme(),
        content: @Composable BoxScope.() -> Unit = {}
) {
    val gradient = if (darkTheme) DarkCardGradient else LightCardGradient

    // TopStart only applies to children that set no alignment of their own. The bars override it
    // with BottomCenter.
    Box(
            modifier =
                    modifier.background(
                            brush = Brush.verticalGradient(colors = gradient)
                    ),
            contentAlignment = Alignment.TopStart,
    ) { content() }
}

@Preview
@Composable
private fun CardsLoadingPreview() {
    CardsLoading()
}
