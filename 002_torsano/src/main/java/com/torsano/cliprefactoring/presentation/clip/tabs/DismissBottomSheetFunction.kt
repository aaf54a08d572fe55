/*
 * Closes the clip feed's bottom sheet. When the dismissed sheet has a URL, its preloaded web view
 * is torn down and dropped from the preloader. The view model state is then switched to a closed
 * sheet, and a dismissal analytics event is sent for the current clip. The event goes out only
 * when a current clip and a non-null closed sheet model both exist.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import com.torsano.domain.bottomsheet.entities.BottomSheetModel
import com.torsano.domain.usecases.analytics.dismissedSheet
import com.torsano.ui.bottomsheet.LoadingState
import com.torsano.ui.pager.ClosedState
import kotlinx.coroutines.cancel

internal class DismissBottomSheetFunction(private val viewModel: ClipFeedViewModel) : Function1<BottomSheetModel?, Unit> {
    override fun invoke(sheet: BottomSheetModel?) {
        if (sheet != null) {
            sheet.url?.let { url ->
                // Release the preloaded web view for this sheet
                val preloaded = viewModel.webViewPreloader.cache.remove(url)
                // remove returns null when nothing was stored for this URL, so nothing is torn
                // down.
                if (preloaded != null) {
                    preloaded.webView?.let { webView ->
                        webView.stopLoading()
                        // Default clients are swapped in before destroy so that callbacks
                        // installed for the preloaded page no longer receive events.
                        webView.setWebChromeClient(WebChromeClient())
                        webView.setWebViewClient(WebViewClient())
                        webView.destroy()
                    }
                    preloaded.webView = null
                    // Cancelling the entry's scope stops its coroutines, and the state is reset to
                    // loading for anyone still observing it.
                    preloaded.scope.cancel()
                    preloaded.mutableState.value = LoadingState("")
                }
            }
            // Compare-and-set retry: if another writer changed the state between the read and the
            // write, it re-reads and tries again, so concurrent updates are not overwritten.
            do {
                val value = viewModel.mutableState.value
            } while (!viewModel.mutableState.compareAndSet(value, value.copy(bottomSheetState = ClosedState(sheet))))
        } else {
            // A null sheet still closes the sheet state, carrying null as its model.
            do {
                val value = viewModel.mutableState.value
            } while (!viewModel.mutableState.compareAndSet(value, value.copy(bottomSheetState = ClosedState(sheet))))
        }
        // Reads back the state just written, so analytics uses the closed sheet unless another
        // update has replaced it.
        val clip = viewModel.state.value.currentClip
        if (clip != null) {
            val closed = viewModel.state.value.bottomSheetState as? ClosedState
            val bottomSheet = closed?.storytellerSheetModel
            // With a null sheet the closed model is null, so no event is sent.
            if (bottomSheet != null) {
                viewModel.clipAnalyticsManager.dismissedSheet(
                    model = clip,
                    clipIndex = clip.currentPosition,
                    source = viewModel.clipKey.collection,
                    searchInput = viewModel.searchInput,
                    clipKeyType = viewModel.state.value.currentTabType,
                    consecutiveClips = viewModel.getTotalClipsCount(),
                    ctaId = bottomSheet.id,
                    dismissStackIndex = bottomSheet.sheetHeight.toPercent(),
                    ctaRow = bottomSheet.title,
                    isShuffle = viewModel.state.value.isPrimaryButtonClicked,
                    isLockScreenOpened = viewModel.isMuted(),
                    eventProperties = viewModel.analyticsProperties,
                )
            }
        }
    }
}
