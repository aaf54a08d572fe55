package com.torsano.ui.bottomsheet.instant

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import androidx.core.view.WindowCompat
import com.torsano.StandInTest
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The example's "Match info" button opens sheet-1 from the stand-in in the SDK's sheet, whose window shows light
 * status bar icons while it is up (its dialog starts with dark ones in a light theme); back closes it.
 */
class InstantSheetTest : StandInTest() {
    /**
     * Lists a view and all its descendants depth-first, the parent before its children.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun matchInfoOpensTheSheetPageAndBackClosesIt() {
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        // await returns once initStatus is non-null, so the button is clicked only after init has
        // reported.
        await { androidx.test.core.app.ApplicationProvider.getApplicationContext<ExampleApplication>().initStatus }
        views(activity.window.decorView).filterIsInstance<Button>().first { it.text == "Match info" }.performClick()

        // Takes the last dialog still showing, which is the sheet opened just now.
        val dialog = await { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing } }
        val webView = await { views(dialog.window!!.decorView).filterIsInstance<WebView>().firstOrNull() }
        assertTrue(server.requestLog.any { it.startsWith("GET /api/app/sheets/sheet-1") })
        assertTrue(await { shadowOf(webView).lastLoadedUrl }.endsWith("/media/page.html"))
        val bars = WindowCompat.getInsetsController(dialog.window!!, dialog.window!!.decorView)
        // Polls until the light-status-bar flag is off, and turns a timeout into an AssertionError
        // that names the problem.
        runCatching { await { true.takeIf { !bars.isAppearanceLightStatusBars } } }.getOrElse { throw AssertionError("dark status bar icons") }

        dialog.onBackPressed()
        // The sheet counts as closed only when the dialog is hidden and no InstantSheetFragment is
        // left in the activity.
        await { true.takeIf { !dialog.isShowing && activity.supportFragmentManager.fragments.none { it is InstantSheetFragment } } }
        assertFalse(dialog.isShowing)
    }
}
