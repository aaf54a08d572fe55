/*
 * Shows a URL in a bottom sheet. A sheet already open for that URL gets fresh content and its web
 * view reloads; otherwise a new sheet opens.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.ui.bottomsheet.BottomSheetContent

class RetryBottomSheetReference(private val receiver: ClipFeedViewModel) : (String) -> Unit {
  override fun invoke(url: String) {
    val manager = receiver.bottomSheetManager
    val sheet = manager.sheets[url]
    if (sheet != null) {
      sheet.contentState.value = BottomSheetContent(url)
      sheet.webView?.loadUrl(url)
    } else {
      manager.openBottomSheet(url)
    }
  }
}
