/*
 * View factory that ignores the given Context and always returns the one captured WebView. Each
 * call detaches the view from any old parent and installs a touch listener. That listener stops
 * ancestors from intercepting down and move events and releases them on up or cancel.
 */
package com.torsano.ui.bottomsheet

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

internal class WebViewFactoryLambda(
    private val webView: WebView
) : (Context) -> WebView {
    override fun invoke(context: Context) = createWebView(context)
    private fun createWebView(context: Context): WebView = webView.also {
        // Detach from a previous parent so the same web view can be reattached
        (it.parent as? ViewGroup)?.removeView(it)
        // Keep parents from intercepting gestures while the web view is touched
        it.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> v.parent?.requestDisallowInterceptTouchEvent(true)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.parent?.requestDisallowInterceptTouchEvent(false)
            }
            // Returning false leaves the event unconsumed, so the web view still scrolls and
            // clicks normally.
            false
        }
    }
}
