/*
 * Function object that always returns the fragment it was built with.
 */
package com.torsano.ui.pager

internal class ProvidePagerLambda(private val fragment: StoryFragment):Function0<StoryFragment>{
    override fun invoke(): StoryFragment {
        return fragment
    }
}
