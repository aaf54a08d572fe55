package com.torsano.ui.bottomsheet.instant

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import com.torsano.StandInTest
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J15: the example's "Match info" button opens sheet-1 from the stand-in in the SDK's sheet; back closes it. */
class InstantSheetTest : StandInTest() {
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun matchInfoOpensTheSheetPageAndBackClosesIt() {
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        await { androidx.test.core.app.ApplicationProvider.getApplicationContext<ExampleApplication>().initStatus }
        views(activity.window.decorView).filterIsInstance<Button>().first { it.text == "Match info" }.performClick()

        val dialog = await { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing } }
        val webView = await { views(dialog.window!!.decorView).filterIsInstance<WebView>().firstOrNull() }
        assertTrue(server.requestLog.any { it.startsWith("GET /api/app/sheets/sheet-1") })
        assertTrue(await { shadowOf(webView).lastLoadedUrl }.endsWith("/media/page.html"))

        dialog.onBackPressed()
        await { true.takeIf { !dialog.isShowing && activity.supportFragmentManager.fragments.none { it is InstantSheetFragment } } }
        assertFalse(dialog.isShowing)
    }
}
