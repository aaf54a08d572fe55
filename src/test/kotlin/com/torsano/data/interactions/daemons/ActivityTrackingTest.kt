/*
 * Starting the example app must report an sdkInitialized activity, carrying the app's package
 * name, to the server's bulk recordActivity endpoint, and that request must carry the example API
 * key.
 */
package com.torsano.data.interactions.daemons

import androidx.test.core.app.ApplicationProvider
import com.torsano.StandInTest
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The SDK's user activities (here SDK_INITIALIZED at start) reach POST recordActivity/bulk. */
class ActivityTrackingTest : StandInTest() {
    @Test
    fun initializationIsPostedAsUserActivity() {
        val app = ApplicationProvider.getApplicationContext<ExampleApplication>()
        Robolectric.buildActivity(ExampleActivity::class.java).setup()
        // initStatus must reach "initialized" before the activity event is looked for.
        assertEquals("initialized", await { app.initStatus })
        val event = await { server.recordedActivity.firstOrNull { it["type"]?.jsonPrimitive?.content == "sdkInitialized" } }
        assertEquals(app.packageName, event["packageName"]?.jsonPrimitive?.content)
        // The key is matched anywhere in the logged request line.
        assertTrue(server.requestLog.any { it.startsWith("POST /api/app/activity/recordActivity/bulk") && "x-storyteller-api-key=example-api-key" in it })
    }
}
