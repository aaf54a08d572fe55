/*
 * Closes a bottom sheet for the clip tabs screen and records the dismissal in analytics. The view
 * model's sheet manager gives up the sheet cached under the widget's URL, and that sheet's
 * WebView, coroutine scope and JS content are torn down. The view model state is then updated with
 * a new page state for the widget. Only after that update is the state read back to build the
 * dismissal event.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import com.torsano.domain.bottomsheet.entities.BottomSheetModel
import com.torsano.ui.bottomsheet.BottomSheetContent
import com.torsano.ui.pager.BottomSheetPageState
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.update

internal class BottomSheetDismisser(
    private val receiver: ClipFeedViewModel,
) : (BottomSheetModel?) -> Unit {
    override fun invoke(widget: BottomSheetModel?) {
        // A null widget or URL, or a URL with no cached sheet, yields null, so teardown is skipped
        // but the state update still runs.
        val unloadedBottomSheet = widget?.url
            ?.let { receiver.bottomSheetManager.bottomSheets.remove(it) }
        unloadedBottomSheet?.let { bottomSheet ->
            // Tear down the sheet's WebView before dropping it
            bottomSheet.webview?.run {
                // Loading is stopped and both clients are swapped for plain defaults before
                // destroy, so late callbacks do not reach the sheet's own clients.
                stopLoading()
                webChromeClient = WebChromeClient()
                webViewClient = WebViewClient()
                destroy()
            }
            bottomSheet.webview = null
            bottomSheet.scope.cancel()
            // Resets the exposed content to an empty-string body, so observers of the removed
            // sheet stop seeing its last content.
            bottomSheet.jsInterfaces.value = BottomSheetContent("")
        }
        receiver.mutableState.update {
            it.copy(
                bottomSheetState = BottomSheetPageState(widget),
            )
        }
        val clip = receiver.state.value.currentClip
        if (clip != null) {
            // Reads the state after the update, so it sees the page state built from this widget.
            val sheetState = receiver.state.value.bottomSheetState as? BottomSheetPageState
            val bottomSheet = sheetState?.bottomSheet
            if (bottomSheet != null) {
                // Sent only when a clip is current and the page state carries a sheet.
                receiver.clipAnalyticsManager.dismissedSheet(
                    clip = clip,
                    playbackPosition = clip.currentPosition,
                    collection = receiver.arguments.collection,
                    tabType = receiver.state.value.currentTabType,
                    tabPosition = receiver.tabPosition(),
                    link = bottomSheet.link,
                    linkType = bottomSheet.type.analyticsValue(),
                    ui = bottomSheet.ui,
                    ctaFromStories = receiver.state.value.isPrimaryButtonClicked,
                    openedFromSearch = receiver.isOpenedFromSearch(),
                    searchInput = receiver.searchInput,
                    feedSession = receiver.analyticsParameters,
                )
            }
        }
    }
}
