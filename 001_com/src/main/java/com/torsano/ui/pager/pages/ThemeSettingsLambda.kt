/*
 * Reads the current theme from the DependencyGraph behind dataSourceFactoryLazy. The cast throws
 * if that value has another type.
 */
package com.torsano.ui.pager.pages

import com.torsano.ui.di.DependencyGraph

internal class ThemeSettingsLambda(private val fragment: StoryVideoPageFragment) : () -> Any? {
    override fun invoke(): Any? {
        return (fragment.dataSourceFactoryLazy.value as DependencyGraph).themeSettings.theme()
    }
}
