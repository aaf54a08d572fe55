/*
 * Fetches a page's HTML through WebViewContainer and stores the result on the host, logging any
 * failure.
 */
package com.torsano.ui.bottomsheet

/** Fetches the HTML content for [url] and stores it on the host; failures are logged. */
internal suspend fun HtmlFetchTask(host: WebViewContainer, url: String) {
    try {
        host.sheetId = host.fetchHtml(url)
    } catch (e: Exception) {
        // If fetchHtml throws, sheetId keeps its previous value, because the assignment never
        // runs.
        host.loggingService.logE("Failed to fetch html content", e, "WebViewContainer")
    }
}
