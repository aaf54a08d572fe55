/*
 * Adapts a possibly null StorytellerDelegate: every method forwards to originalDelegate when it is
 * present and does nothing otherwise. Only onUserActivityOccurred adds behaviour, first passing
 * the event to every entry in Storyteller.modules. The two composable-returning methods always
 * return a non-null lambda that asks the original for its composable each time it runs, so a
 * missing delegate yields an empty composable.
 */
package com.torsano.ui.list

import android.graphics.Bitmap
import android.webkit.WebView
import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import com.torsano.Storyteller
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.ads.StorytellerAd
import com.torsano.ui.compose.embedded.StorytellerFollowableCategoryCustomScreen

/**
 * Wraps the original StorytellerDelegate, forwarding delegate calls to it and user activity
 * events to the registered Storyteller modules.
 */
@Keep
class StorytellerModuleDelegateWrapper(
    private val originalDelegate: StorytellerDelegate?,
) : StorytellerDelegate {
    /**
     * The original's bottomSheetScreen is called when the returned composable runs, not when this
     * method is called, and again on every run.
     */
    override fun bottomSheetScreen(urlProvider: () -> String?, onDismiss: () -> Unit): @Composable (() -> Unit) =
        {
            originalDelegate?.bottomSheetScreen(
                urlProvider,
                onDismiss,
            )?.invoke()
        }

    /**
     * Passes the screen argument through to whatever composable the original returns on each run.
     */
    override fun customScreenForCategory(): @Composable ((StorytellerFollowableCategoryCustomScreen) -> Unit) =
        {
            originalDelegate?.customScreenForCategory()?.invoke(it)
        }

    override fun onShareButtonTapped(text: String, title: String, url: String) {
        originalDelegate?.onShareButtonTapped(text, title, url)
    }

    override fun onUserActivityOccurred(
        type: StorytellerUserActivity.EventType,
        data: StorytellerUserActivity,
    ) {
        // Modules see the event before the original delegate; an exception from a module stops the
        // forwarding.
        Storyteller.modules.forEach { it.onUserActivityOccurred(type, data) }
        originalDelegate?.onUserActivityOccurred(type, data)
    }

    override fun categoryFollowActionTaken(
        category: StorytellerCategory,
        isFollowing: Boolean,
    ) {
        originalDelegate?.categoryFollowActionTaken(category, isFollowing)
    }

    override fun getAd(
        adRequestInfo: StorytellerAdRequestInfo,
        onComplete: (StorytellerAd) -> Unit,
        onError: () -> Unit,
    ) {
        originalDelegate?.getAd(adRequestInfo, onComplete, onError)
    }

    override fun userNavigatedToApp(url: String) {
        originalDelegate?.userNavigatedToApp(url)
    }

    override fun configureWebView(
        view: WebView,
        url: String?,
        favicon: Bitmap?,
    ) {
        originalDelegate?.configureWebView(view, url, favicon)
    }
}
