/*
 * Immutable value holder bundling a complete text look: color, pixel size, typeface and style,
 * line spacing, four paddings, and a background color with a corner radius.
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
