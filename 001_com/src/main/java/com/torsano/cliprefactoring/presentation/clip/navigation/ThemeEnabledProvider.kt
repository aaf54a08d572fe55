/*
 * Reports the settings theme's start-muted setting, handing the null from a missing theme to
 * BooleanExtensions.orDefault for the fallback value.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.ui.common.BooleanExtensions

internal class ThemeEnabledProvider(
    private val viewModel: ClipNavHostViewModel,
) : Function0<Any?> {
    override fun invoke(): Any? {
        val theme = viewModel.settingsTheme.value as SettingsTheme?
        return BooleanExtensions.orDefault(theme?.isStartMuted())
    }
}
