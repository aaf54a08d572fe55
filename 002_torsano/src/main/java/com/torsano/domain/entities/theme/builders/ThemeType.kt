/*
 * Chooses which resolved palettes UiThemeBuilder.build puts into the light and dark slots.
 */
package com.torsano.domain.entities.theme.builders

enum class ThemeType {
  LIGHT_ONLY,
  DARK_ONLY,
  LIGHT_AND_DARK;
}
