/*
 * Follows the same theme fallback chain as ThemeResolver, but the theme and list view style are
 * public and settable, and the context comes with each call.
 */
package com.torsano.ui

import android.content.Context
import com.torsano.Storyteller
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.ThemeType
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.entities.theme.builders.UiThemeBuilder

class ContextThemeResolver {
  /**
   * Starts as the global theme; setting it to null sends themeOrDefault back to the current global
   * theme.
   */
  var theme: UiTheme? = Storyteller.theme
  var listViewStyle: StorytellerListViewStyle? = StorytellerListViewStyle.AUTO

  fun resolveTheme(ctx: Context): UiTheme.Theme {
    return themeOrDefault().activeTheme(ctx, listViewStyle ?: StorytellerListViewStyle.AUTO)
  }

  /**
   * Never returns null; when both themes are null, each call builds a new default theme.
   */
  fun themeOrDefault(): UiTheme {
    return theme ?: Storyteller.theme ?: UiThemeBuilder().apply {
      name = "default"
    }.build(ThemeType.LIGHT_AND_DARK)
  }
}
