/*
 * Wraps a StoryFragment as a no-argument function that always returns that same fragment.
 */
package com.torsano.ui.pager

internal class ValueProviderLambda(private val receiver: StoryFragment) : () -> StoryFragment {
    override fun invoke(): StoryFragment = receiver
}
