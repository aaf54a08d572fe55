/*
 * Exposes a MutableState<SettingsTheme> as a callback; each call replaces the held theme, and
 * Compose code that reads this state recomposes.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.runtime.MutableState
import com.torsano.data.settings.theme.SettingsTheme

internal class ThemeStateSetter(
    private val themeState: MutableState<SettingsTheme>
) : (SettingsTheme) -> Unit {
    override fun invoke(theme: SettingsTheme) {
        themeState.value = theme
    }
}
