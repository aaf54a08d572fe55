/*
 * Wraps a StoryPagerViewModel as the zero-argument dismissLinkModal function, whose invoke sets
 * the model's mutableModalLink to null.
 */
package com.torsano.ui.pager

import kotlinx.coroutines.flow.update

internal class DismissLinkModalFunction(private val viewModel: StoryPagerViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.mutableModalLink.update {
            null
        }
    }
}
