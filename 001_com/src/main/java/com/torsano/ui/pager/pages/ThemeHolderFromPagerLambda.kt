/*
 * Gets a ThemeHolder2 from the DependencyGraph behind the pager page fragment's themeSourceLazy.
 * The cast throws if that value is not a DependencyGraph.
 */
package com.torsano.ui.pager.pages

import com.torsano.ui.ThemeHolder2
import com.torsano.ui.di.DependencyGraph

internal class ThemeHolderFromPagerLambda(private val fragment: PagerPageFragment) : () -> ThemeHolder2 {
    override fun invoke(): ThemeHolder2 {
        return (fragment.themeSourceLazy.value as DependencyGraph).themeHolderProvider.get()
    }
}
