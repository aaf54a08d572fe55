/*
 * Downloads a page's content for sharing and passes the resulting uri and mime type to the view
 * model's share launcher. It runs as a suspend function that takes a coroutine scope. A
 * RuntimeException from the download or the launch is logged and closes the bottom sheet.
 */
package com.torsano.ui.pager

import com.torsano.Storyteller
import com.torsano.domain.entities.pages.Page
import com.torsano.ui.di.DependencyGraph
import com.torsano.data.ScopeIdApp
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

class ShareContentLambda(
    private val receiver: PagerViewModel,
    private val page: Page,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            with(receiver.contentDownloader.downloadContentToShare(page.id, page.uri)) {
                receiver.shareLauncher.value.share(
                    context = receiver.hostState.activity,
                    page = page,
                    uri = uri,
                    mimeType = mimeType,
                    position = receiver.sharePosition,
                    shareSource = receiver.shareSource,
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: RuntimeException) {
            receiver.loggingService.logE("Failed to download content to share", e)
            receiver.bottomSheetVisible.value = false
            // Only an app-level scope also hides the story player; other scopes leave player
            // visibility unchanged.
            if ((receiver.dependencyGraph as DependencyGraph).scope is ScopeIdApp) {
                Storyteller.isStoryPlayerVisible = false
            }
        }
    }
}
