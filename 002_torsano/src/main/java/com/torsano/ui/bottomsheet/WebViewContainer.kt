/*
 * Holds one pooled web view with its loading state and a helper that downloads a page's HTML. The
 * pool creates a container, sets loadedUrl and the state, then runs fetchHtml in the container's
 * own IO scope. The result is published through mutableState, and readers observe it through the
 * read-only state. Cancelling scope stops any fetch still running.
 */
package com.torsano.ui.bottomsheet

import android.content.Context
import android.webkit.WebView
import com.torsano.data.platform.BaseLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.OkHttpClient
import okhttp3.Request

internal class WebViewContainer(
    val context: Context,
    val loggingService: BaseLogger,
    private val okHttpClient: OkHttpClient?,
) {
    /**
     * Starts with an empty loadedUrl and no content; the pool overwrites this with the requested
     * URL before the fetch begins.
     */
    val mutableState = MutableStateFlow<BottomSheetBase>(LoadingState(loadedUrl = ""))
    val state = mutableState.asStateFlow()
    var sheetId: String? = null
    var webView: WebView? = null
    var loadedUrl: String? = null
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // Returns an empty string when the client is missing, the request fails or the body is empty
    fun fetchHtml(url: String) = try {
        val request = Request.Builder()
            .url(url)
            .header("Accept", "text/html")
            .build()

        // execute() blocks the calling thread, so this runs inside the IO scope. use also accepts
        // the null left by a missing client, and it closes the response on every path.
        okHttpClient?.newCall(request)?.execute().use { response ->
            if (response == null || !response.isSuccessful) {
                return@use ""
            } else {
                // The body is read fully into memory; a missing body gives an empty string.
                return@use response.body?.string().orEmpty()
            }
        }
    } catch (exception: Exception) {
        loggingService.logW("Failed to fetch html content", exception, "WebViewContainer")
        ""
    }

    companion object
}
