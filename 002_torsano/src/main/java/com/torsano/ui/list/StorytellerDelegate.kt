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

/**
 * The delegate to be used to customise interaction with the Storyteller SDK.
 */
@Keep
interface StorytellerDelegate {

     /**
      * A function that allows you to inject a bottom sheet screen and react to actions.
      */
    fun bottomSheetScreen(urlProvider: () -> String?, onDismiss: () -> Unit): @Composable () -> Unit

    /**
      * A function that allows you to inject a Following screen for a category.
      */
    fun customScreenForCategory() : @Composable (StorytellerFollowableCategoryCustomScreen) -> Unit

    /**
     * This allows you to perform custom actions whenever the user presses the share button
     */
    fun onShareButtonTapped(text: String, title: String, url: String) {}

    /**
     * This allows you to react to user activity
     */
    fun onUserActivityOccurred(type: StorytellerUserActivity.EventType, data: StorytellerUserActivity)

    /**
     * Use this method to react to category follow actions taken by the user.
     *
     * @param category the [StorytellerCategory] that is being followed or unfollowed by the user.
     * @param isFollowing boolean indicating whether the user has or not followed the category.
     */
    fun categoryFollowActionTaken(category: StorytellerCategory, isFollowing: Boolean)

    /**
     * Configure the url loading in the default web provider.
     *
     * @param view WebView instance
     * @param url Url that is about to be fetched
     * @param favicon Favicon of the webpage, if available.
     */
    fun configureWebView(view: WebView, url: String?, favicon: Bitmap?)

    /**
     * Gets the ad for the requested info.
     *
     * @param adRequestInfo: Information provided to the delegate about the request.
     * @param onComplete: Return the signifier of the ad you would like to display.
     * @param onError: Indicate an error occurred.
     */
    fun getAd(
        adRequestInfo: StorytellerAdRequestInfo,
        onComplete: (StorytellerAd) -> Unit = { },
        onError: () -> Unit,
    )

    /**
     * Notifies the app that the user navigated to the given url.
     */
    fun userNavigatedToApp(url: String)
}
