/*
 * Provides the entry points for theming: a DSL function that configures a UiThemeBuilder and
 * builds it for a chosen ThemeType, plus color helpers that parse hex codes and scale an existing
 * alpha.
 */
package com.torsano.domain.entities.theme.builders

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.FloatRange
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtMost

inline fun buildTheme(
    themeType: ThemeType = ThemeType.LIGHT_AND_DARK,
    block: UiThemeBuilder.() -> Unit = {}
) = UiThemeBuilder().apply(block).build(themeType)

/**
 * @param colorCode a color code in the format of #RRGGBB or #AARRGGBB
 */
@ColorInt
fun ofHexCode(colorCode: String) = Color.parseColor(colorCode)

/**
 * @param ratio a value between 0.0 and 1.0 to run on top of the current alpha.
 *  colorA -> .8 alpha
 *  colorB -> result of colorA.withAlpha(.5) = .4 alpha
 *  If you want to establish a new opacity without inheriting the opacity of the
 *  current alpha of the receiver, you should use [ofHexCode] instead.
 */
@ColorInt
fun @receiver:ColorInt Int.withAlpha(@FloatRange(0.0, 1.0) ratio: Double): Int {
  val red = Color.red(this)
  val green = Color.green(this)
  val blue = Color.blue(this)
  // The ratio multiplies the current alpha rather than replacing it: 0xCC (204) with ratio 0.5
  // gives 102.0, which rounds to 102. The cap keeps the result within 255 even when the ratio
  // exceeds 1.
  val nextAlpha: Double = Color.alpha(this) * ratio
  return Color.argb(nextAlpha.roundToInt().coerceAtMost(255), red, green, blue)
}
