/*
 * Shows up to two lines of text whose style is adjusted by a fitter to the space measured by
 * BoxWithConstraints. The composable builds an overflow check from the constraints and the
 * measuring tools, then passes it to FontSizeFitter together with the base style and a size step.
 * It runs the fitter in a coroutine whenever the text, style, step or constraints change. The
 * scaled style and an intrinsics flag are state shared between the fitter, Text and the draw
 * modifier. scaleTextStyle multiplies a style's sizes by a factor.
 */
package com.torsano.ui.util

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.isSpecified
import androidx.compose.ui.unit.sp

/**
 * fontSize is not used as a text size here; it is passed to the fitter as its step and defaults to
 * 1.sp.
 */
@Composable
fun AutoSizeText(
    text: String,
    style: TextStyle,
    textAlign: TextAlign,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 1.sp
) {
    val textMeasurer = rememberTextMeasurer()
    val layoutDirection = LocalLayoutDirection.current
    val localDensity = LocalDensity.current
    val fontFamilyResolver = LocalFontFamilyResolver.current
    // Both states are keyed on text, so new text resets the style to the caller's original and the
    // flag to false before fitting starts again.
    val scaledTextStyle = remember(text) { mutableStateOf(style) }
    val hasIntrinsicsCache = remember(text) { mutableStateOf(false) }
    BoxWithConstraints(
        modifier = modifier
            .drawWithContent(remember(hasIntrinsicsCache) { VisibilityDrawer(hasIntrinsicsCache) }),
    ) {
        val overflowCheck =
            TextOverflowCheck(
                boxScope = this,
                layoutDirection = layoutDirection,
                text = text,
                density = localDensity,
                textMeasurer = textMeasurer,
                fontFamilyResolver = fontFamilyResolver,
                textStyle = style
            )

        val fontSizeFitter = remember(style, fontSize, overflowCheck, scaledTextStyle, hasIntrinsicsCache) {
            FontSizeFitter(
                defaultTextStyle = style,
                step = fontSize,
                checkOverflow = overflowCheck,
                scaledTextStyle = scaledTextStyle,
                hasIntrinsicsCache = hasIntrinsicsCache
            )
        }

        // Keyed on text, style, step and the box constraints, so a change of any of them runs the
        // current fitter again.
        LaunchedEffect(text, style, fontSize, constraints) {
            fontSizeFitter()
        }

        // Reads scaledTextStyle.value, so any style stored in that state recomposes this Text.
        Text(
            text = text,
            textAlign = textAlign,
            maxLines = 2,
            style = scaledTextStyle.value
        )
    }
}

/**
 * Scales size, line height and letter spacing by the same factor so their proportions hold; for
 * example, 20.sp at a scale of 0.75 becomes 15.sp.
 */
fun scaleTextStyle(
    textStyle: TextStyle,
    currentScale: Float
): TextStyle {
    return textStyle.let {
        it.copy(
            fontSize = if (it.fontSize.isSpecified) it.fontSize * currentScale else it.fontSize,
            lineHeight = if (it.lineHeight.isSpecified) it.lineHeight * currentScale else it.lineHeight,
            letterSpacing = if (it.letterSpacing.isSpecified) it.letterSpacing * currentScale else it.letterSpacing
        )
    }
}
