/*
 * Checks that a clip's web action in the clips player opens the link modal, that the modal's page
 * load reaches the host delegate's configureWebView, and that its menu starts a share intent and a
 * browser intent for that page. The shadowed WebView runs the page-load client callbacks on each
 * loadUrl, so configureWebView is called at all. Menu items live in the modal's own window, so
 * taps search the root views of every window. The delegate is set before the player opens and
 * cleared in finally, so it does not stay set on Storyteller for later tests.
 */
package com.torsano.ui.compose.components.link

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import androidx.compose.runtime.Composable
import com.torsano.Storyteller
import com.torsano.cliprefactoring.presentation.clip.ClipsPlayerTest
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.ads.StorytellerAd
import com.torsano.ui.compose.embedded.StorytellerFollowableCategoryCustomScreen
import com.torsano.ui.list.StorytellerDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/** A clip's web action opens the link modal from the clips feed; the page start reaches the host's configureWebView, the menu shares and opens the page. */
@Config(shadows = [ClipLinkModalTest.LoadingWebView::class])
class ClipLinkModalTest : ClipsPlayerTest() {
    /** Robolectric's WebView loads nothing; this one reports each page load to its client as an engine would. */
    @Implements(WebView::class)
    class LoadingWebView : ShadowWebView() {
        @Implementation
        override fun loadUrl(url: String) {
            // Runs the page-load client callbacks a real engine would; without them no page start
            // reaches the delegate's configureWebView.
            performSuccessfulPageLoadClientCallbacks()
            super.loadUrl(url)
        }
    }

    /** Every window's root view (the player and the modal's sheet window). */
    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> {
        // WindowManagerGlobal is hidden API, so it is reached by reflection; its mViews holds the
        // root view of each added window, including the modal's sheet window, which is not under
        // the player's decorView.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        // toList copies the list, so windows added or removed later do not change the list the
        // caller walks.
        return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).toList()
    }

    private fun tap(label: String) {
        // Windows are tried newest first, so the modal on top wins over the player under it. If
        // await gives up, the failure becomes an AssertionError listing every text of every
        // window.
        runCatching { await { windows().reversed().firstOrNull { click(it) { l -> l == label } } } }
            .getOrElse { throw AssertionError("no \"$label\"; shown: ${windows().flatMap { texts(it) }}") }
    }

    @Test
    fun theClipsWebActionOpensTheModalWhoseMenuSharesAndOpensThePage() {
        // Each url given to configureWebView, in call order.
        val configured = mutableListOf<String?>()
        // Of the delegate's methods only configureWebView records anything; the rest do nothing.
        Storyteller.storytellerDelegate = object : StorytellerDelegate {
            override fun configureWebView(view: WebView, url: String?, favicon: Bitmap?) { configured += url }
            override fun onUserActivityOccurred(type: StorytellerUserActivity.EventType, data: StorytellerUserActivity) {}
            override fun categoryFollowActionTaken(category: StorytellerCategory, isFollowing: Boolean) {}
            override fun getAd(adRequestInfo: StorytellerAdRequestInfo, onComplete: (StorytellerAd) -> Unit, onError: () -> Unit) {}
            override fun userNavigatedToApp(url: String) {}
            override fun bottomSheetScreen(urlProvider: () -> String?, onDismiss: () -> Unit): @Composable () -> Unit = {}
            override fun customScreenForCategory(): @Composable (StorytellerFollowableCategoryCustomScreen) -> Unit = {}
        }
        try {
            val player = openPlayer(clip = "clip-1")
            // "Full match" is the clip's web action; click reports whether a view with that label
            // was found and clicked.
            assertTrue(click(player.window.decorView) { it == "Full match" })
            val page = System.getProperty("storyteller.apiUrl").removeSuffix("/") + "/media/page.html"
            assertEquals(page, await { configured.firstOrNull() })
            val app = shadowOf(RuntimeEnvironment.getApplication())
            // The menu is opened before each item is chosen.
            tap("Menu"); tap("Share")
            // nextStartedActivity takes the started intent off the shadow's queue, so the next
            // read sees only the browser intent.
            val share = await { app.nextStartedActivity }
            assertEquals(Intent.ACTION_SEND, share.action)
            assertEquals(page, share.getStringExtra(Intent.EXTRA_TEXT))
            tap("Menu"); tap("Open in Browser")
            val browser = await { app.nextStartedActivity }
            assertEquals(Intent.ACTION_VIEW, browser.action)
            assertEquals(page, browser.dataString)
        } finally {
            Storyteller.storytellerDelegate = null
        }
    }
}
