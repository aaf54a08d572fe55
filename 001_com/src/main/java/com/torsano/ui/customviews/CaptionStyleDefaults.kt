/*
 * Holds one snapshot of caption styling: text color, pixel text size, typeface and its style, line
 * spacing, four paddings, and a subtitle background color and corner radius.
 */
package com.torsano.ui.customviews

import android.graphics.Typeface

internal data class CaptionStyleDefaults(
    val textColor: Int,
    val textSizePx: Float,
    val typeface: Typeface?,
    val typefaceStyle: Int,
    val lineSpacingExtra: Float,
    val lineSpacingMultiplier: Float,
    val paddingLeft: Int,
    val paddingTop: Int,
    val paddingRight: Int,
    val paddingBottom: Int,
    val subtitleBackgroundColor: Int,
    val subtitleRoundRadius: Float,
)
