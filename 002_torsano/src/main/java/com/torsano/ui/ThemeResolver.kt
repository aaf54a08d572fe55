/*
 * Picks a UiTheme (the one captured at construction, else the current global theme, else a new
 * light-and-dark theme named "default") and asks it for its active theme.
 */
package com.torsano.ui

import android.content.Context
import com.torsano.Storyteller
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.ThemeType
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.entities.theme.builders.UiThemeBuilder

internal class ThemeResolver(
  private val context: Context,
) {
  /**
   * Read once at construction; if it is null, each resolveTheme call checks the global theme
   * again.
   */
  val theme = Storyteller.theme
  val listViewStyle = StorytellerListViewStyle.AUTO

  fun resolveTheme(): UiTheme.Theme =
    (theme ?: Storyteller.theme ?: UiThemeBuilder()
      .apply { name = "default" }
      .build(ThemeType.LIGHT_AND_DARK))
      .activeTheme(context, listViewStyle)
}
