/*
 * Restyles a TextView from theme settings: it changes the font family while keeping the current
 * weight and slant, and it applies a text case through transformText.
 */
package com.torsano.ui.common

import android.graphics.Typeface
import android.os.Build
import android.widget.TextView
import androidx.core.graphics.TypefaceCompat
import com.torsano.domain.entities.theme.builders.TextCaseTheme
import com.torsano.domain.entities.theme.builders.ThemeBuilder
import com.torsano.ui.compose.getFont

fun TextView.applyFont(font: ThemeBuilder.StorytellerResource.StorytellerFont?) {
    // If no theme font is given or none resolves, the default normal typeface becomes the base.
    val fontBase = font?.getFont(
        context,
        ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight.REGULAR
    ) ?: Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)

    // API 28 and up keeps the exact numeric weight, while older versions keep only the bold and
    // italic style flags.
    typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Typeface.create(
            fontBase,
            typeface.weight,
            typeface.isItalic
        )
    } else {
        // API < 28 fallback: keep the current style (bold/italic) of the view
        TypefaceCompat.create(context, fontBase, typeface.style)
    }
}

fun TextView.applyTextCase(case: TextCaseTheme) {
    // Converting to a String drops any spans on the current text.
    text = case.transformText(text.toString())
}

fun TextCaseTheme.transformText(text: String): String {
    return when (this) {
        TextCaseTheme.Uppercase -> text.uppercase()
        TextCaseTheme.Lowercase -> text.lowercase()
        TextCaseTheme.Normal -> text
    }
}
