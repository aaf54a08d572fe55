/*
 * Retry callback passed as onRetry by HandleBottomSheetContent; the manager keeps sheets in a map
 * keyed by URL.
 */
package com.torsano.ui.pager

import com.torsano.ui.bottomsheet.BottomSheetLoading

/**
 * Réessaie le chargement de l'URL affichée dans la bottom sheet.
 * Si aucune feuille n'existe encore pour cette URL, en ouvre une nouvelle.
 */
internal class RetryBottomSheetFunction(
    private val viewModel: PagerViewModel,
) : (String) -> Unit {
    override fun invoke(url: String) {
        val manager = viewModel.bottomSheetManager
        val page = manager.sheets[url]
        if (page != null) {
            page.state.value = BottomSheetLoading(url)
            // With no web view attached, only the loading state is set.
            page.webView?.loadUrl(url)
        } else {
            manager.open(url)
        }
    }
}
