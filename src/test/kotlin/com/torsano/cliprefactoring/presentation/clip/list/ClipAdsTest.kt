package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import com.torsano.allViews
import com.torsano.cliprefactoring.presentation.clip.ClipsPlayerTest
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * With the settings' ads from Storyteller between clips (the first after clip 1), the clip list asks
 * api/app/ads/clips for an ad and the next swipe shows it in the feed with its "Ad" label.
 */
class ClipAdsTest : ClipsPlayerTest() {
    @Test
    fun anAdClipIsShownInTheFeed() {
        server.putSettings("adsFrom" to JsonPrimitive("storyteller"), "ads" to buildJsonObject {
            putJsonObject("clips") { put("strategy", "betweenClips"); put("frequency", 2); put("initialIndex", 1) }
        })
        val root = openPlayer(clip = "clip-1").window.decorView
        await { server.requestLog.find { it.startsWith("GET /api/app/ads/clips?") && "collection=clips-main" in it } }
        idle(1000)
        fun node(n: SemanticsNode): SemanticsNode? =
            n.takeIf { it.config.getOrNull(SemanticsActions.PageDown) != null } ?: n.children.firstNotNullOfOrNull(::node)
        val pager = allViews(root).filterIsInstance<ViewRootForTest>().firstNotNullOf { node(it.semanticsOwner.unmergedRootSemanticsNode) }
        pager.config[SemanticsActions.PageDown].action!!.invoke()
        show(root) { it == "Ad" }
        assertTrue(find(root) { it == "Stand-in Shop" } != null)
    }
}
