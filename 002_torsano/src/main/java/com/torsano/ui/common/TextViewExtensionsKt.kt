/*
 * Provides TextView helpers that apply a theme font while keeping the view's current weight and
 * italic style, and that recase text according to the theme.
 */
package com.torsano.ui.common

import android.graphics.Typeface
import android.os.Build
import android.widget.TextView
import androidx.core.graphics.TypefaceCompat
import com.torsano.domain.entities.theme.builders.TextCaseTheme
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerFont
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight
import com.torsano.ui.compose.getFont

internal fun TextView.setFont(font: StorytellerFont?) {
  val type = font?.let {
    it.getFont(
      context,
      StorytellerFontWeight.REGULAR,
    )
  } ?: Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)

  // From API 28 the existing weight and italic flag carry over to the new typeface. Older versions
  // keep only the style bits, such as BOLD_ITALIC.
  this.typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
    Typeface.create(type, this.typeface.weight, this.typeface.isItalic)
  } else {
    TypefaceCompat.create(this.context, type, this.typeface.style)
  }
}

internal fun TextView.setTextCase(case: TextCaseTheme) {
  var text = text.toString()
  text = when (case) {
    TextCaseTheme.UPPER -> text.uppercase()
    // Any other case leaves the words unchanged, but the text is still replaced with a plain
    // string, so any spans on it are lost.
    TextCaseTheme.LOWER -> text.lowercase()
    else -> text
  }

  this.text = text
}

internal fun TextCaseTheme.applyTextCase(text: String): String {
  return when (this) {
    TextCaseTheme.UPPER -> text.uppercase()
    TextCaseTheme.LOWER -> text.lowercase()
    else -> text
  }
}
