/*
 * Collects separate light and dark ThemeBuilder configurations plus an optional name, then
 * resolves both into a UiTheme.
 */
package com.torsano.domain.entities.theme.builders

import kotlinx.serialization.Serializable

/**
 * Builds a [UiTheme] from separate light and dark [ThemeBuilder]s.
 */
@Serializable
@UiThemeDsl
class UiThemeBuilder {
  var name: String? = null

  var light = ThemeBuilder()
  var dark = ThemeBuilder()

  inline fun light(block: ThemeBuilder.() -> Unit) {
    light.block()
  }

  inline fun dark(block: ThemeBuilder.() -> Unit) {
    dark.block()
  }

  fun build(themeType: ThemeType = ThemeType.LIGHT_AND_DARK): UiTheme {
    val uiThemeLight = light.resolveTheme(false, "light")
    val uiThemeDark = dark.resolveTheme(true, "dark")
    // Both palettes are always resolved before this point. LIGHT_ONLY and DARK_ONLY reuse one
    // palette for both slots, so the other builder's settings have no effect.
    return when (themeType) {
      ThemeType.LIGHT_ONLY -> UiTheme(uiThemeLight, uiThemeLight, name)
      ThemeType.DARK_ONLY -> UiTheme(uiThemeDark, uiThemeDark, name)
      ThemeType.LIGHT_AND_DARK -> UiTheme(uiThemeLight, uiThemeDark, name)
    }
  }
}
