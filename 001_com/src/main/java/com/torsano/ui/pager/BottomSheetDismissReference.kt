/*
 * Tears down a dismissed bottom sheet and stores it as the pager's bottom sheet state. When the
 * model has a url, its cached sheet entry is removed, and that entry's web view, coroutine scope
 * and content are released. The state is updated even when the model is null.
 */
package com.torsano.ui.pager

import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import com.torsano.domain.bottomsheet.entities.BottomSheetModel
import com.torsano.ui.bottomsheet.BottomSheetContent
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.update

class BottomSheetDismissReference(private val receiver: PagerViewModel) : Function1<BottomSheetModel?, Unit> {
    override fun invoke(bottomSheet: BottomSheetModel?) {
        bottomSheet?.url?.let { bottomSheetUrl ->
            receiver.bottomSheetManager.sheets.remove(bottomSheetUrl)?.run {
                webView?.let { webView ->
                    webView.stopLoading()
                    // Plain clients replace the sheet's own clients before destroy, so its
                    // callbacks stop firing.
                    webView.webChromeClient = WebChromeClient()
                    webView.webViewClient = WebViewClient()
                    webView.destroy()
                }
                webView = null
                scope.cancel()
                state.value = BottomSheetContent("")
            }
        }
        receiver.bottomSheetState.update {
            BottomSheetPageState(bottomSheet)
        }
    }
}
