/*
 * Gets a ThemeHolder2 from the DependencyGraph behind the poll fragment's scopeLazy, querying the
 * provider on every call.
 */
package com.torsano.ui.pager.pages

import com.torsano.ui.ThemeHolder2
import com.torsano.ui.di.DependencyGraph

class ThemeHolderLambda(private val fragment: PollFragment) : () -> ThemeHolder2 {
    override fun invoke(): ThemeHolder2 =
        (fragment.scopeLazy.value as DependencyGraph).themeHolderProvider.get()
}
