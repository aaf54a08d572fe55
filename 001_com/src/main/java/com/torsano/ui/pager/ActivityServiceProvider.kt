/*
 * Supplies a ThemeHolder from the theme holder entry of the activity's container; the cast throws unless
 * the container is a DependencyGraph.
 */
package com.torsano.ui.pager

import com.torsano.ui.ThemeHolder
import com.torsano.ui.di.DependencyGraph

internal class ActivityServiceProvider(private val activity: StoryPagerActivity) : () -> ThemeHolder {
    override fun invoke(): ThemeHolder {
        return (activity.dataSourceContainer.value as DependencyGraph).themeHolderProvider.get()
    }
}
