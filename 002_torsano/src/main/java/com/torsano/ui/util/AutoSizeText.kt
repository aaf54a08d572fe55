/*
 * Draws a Text whose style is read from a shared state, which a launched effect fills with a
 * scaled copy of the base style. A remembered lambda lays the text out at a given scale within the
 * box constraints and reports whether it visually overflows. TextSizeUpdater passes that lambda to
 * findFittingScale, then writes the scaled style and sets the ready flag. Until the effect has
 * run, Text draws with whatever style the state already holds.
 */
package com.torsano.ui.util

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit

/**
 * Renders text with a style scaled so that it does not overflow the surrounding box constraints.
 */
internal class AutoSizeText(
    private val text: String,
    private val style: TextStyle,
    private val maxLines: Int,
    private val layoutDirection: LayoutDirection,
    private val density: Density,
    private val fontResolver: FontFamily.Resolver,
    private val measurer: TextMeasurer,
    private val minTextSize: TextUnit,
    private val styleState: MutableState<TextStyle>,
    private val readyState: MutableState<Boolean>,
    private val alignment: TextAlign,
) {
    @Composable
    fun compose(scope: BoxWithConstraintsScope) {
        // Keyed on every input the measurement reads, so the lambda is rebuilt when any of them
        // changes; minTextSize is not a key because the lambda never uses it.
        val measure = remember(scope, text, style, maxLines, layoutDirection, density, fontResolver, measurer) {
            { scale: Float ->
                doesTextOverflow(
                    scope = scope,
                    text = text,
                    style = style,
                    maxLines = maxLines,
                    layoutDirection = layoutDirection,
                    density = density,
                    fontResolver = fontResolver,
                    measurer = measurer,
                    scale = scale
                )
            }
        }

        // Keyed on the measure lambda as well as text, style and minTextSize, so a change of any
        // measured input reruns the sizing with the current lambda.
        LaunchedEffect(text, style, minTextSize, measure) {
            TextSizeUpdater(style, minTextSize, measure, styleState, readyState).update()
        }

        Text(
            text = text,
            style = styleState.value,
            textAlign = alignment,
            maxLines = maxLines,
        )
    }

    companion object {
        private fun doesTextOverflow(
            scope: BoxWithConstraintsScope,
            text: String,
            style: TextStyle,
            maxLines: Int,
            layoutDirection: LayoutDirection,
            density: Density,
            fontResolver: FontFamily.Resolver,
            measurer: TextMeasurer,
            scale: Float
        ): Boolean {
            // Uses clip overflow with soft wrapping and the given maxLines, so hasVisualOverflow
            // is true when the wrapped text needs more lines than allowed or exceeds the box's
            // width or height.
            return measurer.measure(
                text = AnnotatedString(text),
                style = style.scaledBy(scale),
                overflow = TextOverflow.Clip,
                softWrap = true,
                maxLines = maxLines,
                constraints = scope.constraints,
                layoutDirection = layoutDirection,
                density = density,
                fontFamilyResolver = fontResolver
            ).hasVisualOverflow
        }
    }
}
