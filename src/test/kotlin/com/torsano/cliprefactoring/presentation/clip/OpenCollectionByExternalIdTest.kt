package com.torsano.cliprefactoring.presentation.clip

import org.junit.Assert.assertTrue
import org.junit.Test

/** The host opens collection clips-main by a clip's external id (ext-clip-3); the player shows that clip. */
class OpenCollectionByExternalIdTest : ClipsPlayerTest() {
    @Test
    fun openCollectionByExternalIdShowsThatClip() {
        val root = openPlayer(clip = "ext-clip-3", what = "collection-external").window.decorView
        assertTrue(server.requestLog.any { it.startsWith("GET /api/app/clips/ext-clip-3") })
        show(root) { it == "City council vote" }
    }
}
