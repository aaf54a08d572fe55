/*
 * Forwards a URL to the pager view model's URL handler and returns its result.
 */
package com.torsano.ui.pager

internal class UrlHandler(private val fragment: StoryFragment) : (String) -> Any {
    override fun invoke(url: String) = fragment.pagerViewModel.value.urlHandler.handle(url)
}
