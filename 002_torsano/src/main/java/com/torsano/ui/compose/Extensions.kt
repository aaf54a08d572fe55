/*
 * Turns theme font descriptions into Android Typefaces, and Compose font families, at a requested
 * weight. getFontFamily takes the Context from composition and calls the nullable-receiver
 * getFont. That getFont loads either a font resource or asset font files, and falls back to a
 * weighted system default when loading yields nothing. Typeface.getFont applies the weight on
 * every path. The last helper maps a gravity int to a title TextAlign.
 */
package com.torsano.ui.compose

import android.content.Context
import android.graphics.Typeface
import android.graphics.fonts.Font
import android.graphics.fonts.FontFamily
import android.os.Build
import android.util.Log
import android.view.Gravity

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily as ComposeFontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.core.content.res.ResourcesCompat

import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource

/**
 * On P and above the exact weight is kept; earlier versions only have bold or normal, so 600
 * becomes BOLD and 599 becomes NORMAL.
 */
fun Typeface.getFont(weight: Int): Typeface =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Typeface.create(this, weight, false)
    } else {
        Typeface.create(this, if (weight > 599) Typeface.BOLD else Typeface.NORMAL)
    }

fun typefaceFromFile(
    context: Context,
    path: String,
    fonts: Map<StorytellerResource.StorytellerFont.StorytellerFontWeight, String?>,
    weight: StorytellerResource.StorytellerFont.StorytellerFontWeight
) : Typeface? {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // A weight missing from the map returns null here, so the caller's weighted default is
        // used.
        val fileName = fonts[weight] ?: return null
        return try {
            // The font is read from the app's assets at "$path/$fileName" and tagged with the
            // requested weight.
            val font = Font.Builder(context.assets, "$path/$fileName")
                .setWeight(weight.weight)
                .build()

            val fontFamily = FontFamily.Builder(font).build()
            Typeface.CustomFallbackBuilder(fontFamily).build()
        } catch (e: Exception) {
            Log.e("StorytellerFontLoader", "Error loading font: $path/$fileName", e)
            null
        }
    } else {
        // Below Q a missing weight or a failed load returns null, so the caller's weighted default
        // is used.
        val fileName = fonts[weight] ?: return null
        return try {
            Typeface.createFromAsset(context.assets, "$path/$fileName")
        } catch (e: Exception) {
            Log.e("StorytellerFontLoader", "Font file not found: $path/$fileName", e)
            null
        }
    }
}

fun StorytellerResource.StorytellerFont?.getFont(
    context: Context,
    weight: StorytellerResource.StorytellerFont.StorytellerFontWeight
) : Typeface? {
    // The fallback starts from DEFAULT below 600 and from DEFAULT_BOLD otherwise, then takes the
    // exact weight, e.g. 700 gives DEFAULT_BOLD at 700.
    val defaultTypeface = (if (weight.weight < 600)
        Typeface.DEFAULT
    else
        Typeface.DEFAULT_BOLD).getFont(weight.weight)
    // A null font returns null rather than the default.
    this ?: return null
    // A resource id of 0 counts as no resource; a null from either branch falls back to the
    // default.
    return when (this) {
        is StorytellerResource.StorytellerFont.FontResource ->
            (if (this.resource == 0) null else ResourcesCompat.getFont(context, this.resource))
                ?.getFont(weight = weight.weight)
        is StorytellerResource.StorytellerFont.FontFile ->
            typefaceFromFile(context, this.path, this.fonts, weight)
    } ?: defaultTypeface
}

/**
 * This result is null only when the receiver is null.
 */
@Composable
fun StorytellerResource.StorytellerFont?.getFontFamily(
    weight: StorytellerResource.StorytellerFont.StorytellerFontWeight
) : ComposeFontFamily? = LocalContext.current.let { context ->
    getFont(context = context, weight = weight)?.let { ComposeFontFamily(it) }
}

@Suppress("NOTHING_TO_INLINE")
inline fun Int.getGravityToTitleAlignment() =
    when (and(Gravity.VERTICAL_GRAVITY_MASK.inv())) {
        Gravity.START -> TextAlign.Start
        Gravity.END -> TextAlign.End
        else -> TextAlign.Center
    }
