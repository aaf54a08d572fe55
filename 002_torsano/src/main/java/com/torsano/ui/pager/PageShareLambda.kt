/*
 * Shares a page's media by downloading it by page id and URI, then handing the resulting content
 * URI and MIME type to the sharing manager, together with the story, playback mode and index map.
 */
package com.torsano.ui.pager

import com.torsano.Storyteller
import com.torsano.data.SearchScope
import com.torsano.domain.entities.pages.Page
import com.torsano.ui.di.DataComponent
import kotlin.coroutines.cancellation.CancellationException

internal class PageShareLambda(
    private val viewModel: StoryPagerViewModel,
    private val page: Page,
) {

    suspend operator fun invoke() {
        try {
            val downloadResult = viewModel.downloadService.download(page.id, page.uri)

            viewModel.sharingManager.shareMediaStream(
                viewModel.storyEntry.story,
                page,
                downloadResult.contentUri,
                downloadResult.mimeType,
                viewModel.playbackMode,
                viewModel.storyIndexMap
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: RuntimeException) {
            // Only a RuntimeException is caught here. On failure the share-in-progress flag is
            // reset, and when the data source is search-scoped the story player is also hidden.
            viewModel.loggingService.logE("Failed to download content to share", e)
            viewModel.isShareInProgress.value = false

            if ((viewModel.scope as DataComponent).dataSource is SearchScope) {
                Storyteller.isStoryPlayerVisible = false
            }
        }

    }
}
