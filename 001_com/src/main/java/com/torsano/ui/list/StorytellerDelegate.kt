/*
 * Declares the callbacks a host app supplies to learn of user activity and category follows, set
 * up web views, handle navigation back to the app, provide ads, and provide Compose content for
 * bottom sheets and category screens. Only onShareButtonTapped has a default body, which does
 * nothing, so every other member must be implemented. getAd reports its result through callbacks
 * rather than a return value, and its onComplete defaults to a no-op.
 */
package com.torsano.ui.list

import android.graphics.Bitmap
import android.webkit.WebView
import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.ads.StorytellerAd
import com.torsano.ui.compose.embedded.StorytellerFollowableCategoryCustomScreen

@Keep
interface StorytellerDelegate {

    fun onUserActivityOccurred(type: StorytellerUserActivity.EventType, data: StorytellerUserActivity)

    fun categoryFollowActionTaken(category: StorytellerCategory, isFollowing: Boolean)

    fun configureWebView(view: WebView, url: String?, favicon: Bitmap?)

    fun userNavigatedToApp(url: String)

    /**
     * Retrieves an ad.
     * @param adRequestInfo the information used to request the ad.
     * @param onComplete the callback to call with the retrieved ad.
     * @param onError the callback to call if there was an error retrieving the ad.
     */
    fun getAd(adRequestInfo: StorytellerAdRequestInfo, onComplete: (StorytellerAd) -> Unit = {}, onError: () -> Unit)

    /**
     * Returns a composable for the caller to place rather than drawing anything itself. The URL
     * arrives as a function rather than a string, so it is read each time the content calls
     * urlProvider.
     */
    fun bottomSheetScreen(urlProvider: () -> String, onDismiss: () -> Unit): @Composable () -> Unit

    /**
     * The returned composable takes the screen as its parameter, so one implementation serves
     * every StorytellerFollowableCategoryCustomScreen passed to it.
     */
    fun customScreenForCategory(): @Composable (screen: StorytellerFollowableCategoryCustomScreen) -> Unit

    /**
     * Callback triggered when user taps the share button.
     * Use this method to provide custom share functionality for your platform.
     *
     * @param text The text content to be shared.
     * @param title The title of the shared content.
     * @param url The shareable URL.
     */
    fun onShareButtonTapped(text: String, title: String, url: String) {}
}
