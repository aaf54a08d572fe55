/*
 * Asks the data source manager to refresh the view model's current story and page on every
 * invocation, whatever Boolean arrives.
 */
package com.torsano.ui.pager.pages

internal class PageDataRefreshLambda(
    private val viewModel: StoryPageViewModel
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(value: Boolean) {
        viewModel.dataSource.datasourceManager.refresh(viewModel.storyId, viewModel.pageId)
    }
}
