/*
 * Acts as the AndroidView factory for one existing WebView, so that view is reused across
 * compositions. It also installs a touch listener that stops enclosing containers from
 * intercepting the WebView's drags and scrolls.
 */
package com.torsano.ui.compose.components.link

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

internal class LinkModalWebViewTouchLambda(
    private val view: WebView,
) : (Context) -> WebView {
    override fun invoke(context: Context): WebView {
        // Detach from any previous parent before handing the view to AndroidView.
        (view.parent as? ViewGroup)?.removeView(view)

        view.setOnTouchListener(Companion::onTouchDisallowIntercept)
        return view
    }

    internal companion object {
        fun onTouchDisallowIntercept(
            view: View,
            event: MotionEvent,
        ): Boolean {
            // On press or move, the parent is asked not to intercept. On release or cancel, that
            // request is lifted, so later gestures reach the parent normally. Other actions leave
            // the request as it was.
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    view.parent?.requestDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    view.parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            // We only want to prevent parent gestures; the WebView should still receive the event.
            return false
        }
    }
}
