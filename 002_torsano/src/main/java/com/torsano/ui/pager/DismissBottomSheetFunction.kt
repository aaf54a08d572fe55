/*
 * Runs when a bottom sheet closes. It tears down the cached web view for the sheet's url, if there
 * is one, then always publishes a closed sheet state that carries the model.
 */
package com.torsano.ui.pager

import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import com.torsano.domain.bottomsheet.entities.BottomSheetModel
import com.torsano.ui.bottomsheet.LoadingState
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.update

internal class DismissBottomSheetFunction(private val viewModel: StoryPagerViewModel) : (BottomSheetModel?)->Unit{
    override fun invoke(model: BottomSheetModel?) {
        //the WebView has closed, remove it from cache
        if (model != null && model.url != null) {
            val entry = viewModel.webViewPreloader.cache.remove(model.url)
            if (entry != null) {
                // The clients are swapped for plain ones before destroy so that no callbacks reach
                // the old handlers. Afterwards the reference is cleared, the entry's scope is
                // cancelled and its state is reset.
                entry.webView?.run {
                    stopLoading()
                    webChromeClient = WebChromeClient()
                    webViewClient = WebViewClient()
                    destroy()
                }
                entry.webView = null
                entry.scope.cancel()
                entry.mutableState.value = LoadingState("")
            }
        }
        // This runs even for a null model or url, so closing a sheet always updates the sheet
        // state.
        viewModel.mutableSheetState.update { _ ->
            ClosedState(model)
        }
    }
}
