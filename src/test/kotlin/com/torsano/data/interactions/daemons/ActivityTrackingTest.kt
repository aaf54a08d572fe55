package com.torsano.data.interactions.daemons

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import com.torsano.example.ExampleRun
import com.torsano.stubs.server.ApiStandIn
import kotlinx.serialization.json.jsonPrimitive
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J24: the SDK's user activities (here SDK_INITIALIZED at start) reach POST recordActivity/bulk. */
@RunWith(ExampleRun.Runner::class)
@Config(application = ExampleApplication::class)
class ActivityTrackingTest {
    companion object {
        private val server = ApiStandIn(ExampleApplication.API_KEY)
        @BeforeClass @JvmStatic fun start() { System.setProperty("storyteller.apiUrl", server.start().toString()) }
        @AfterClass @JvmStatic fun stop() { System.clearProperty("storyteller.apiUrl"); server.shutdown() }
    }

    private fun <T> await(what: () -> T?): T {
        repeat(1500) { shadowOf(Looper.getMainLooper()).idle(); what()?.let { return it }; Thread.sleep(10) }
        error("timed out")
    }

    @Test
    fun initializationIsPostedAsUserActivity() {
        val app = ApplicationProvider.getApplicationContext<ExampleApplication>()
        Robolectric.buildActivity(ExampleActivity::class.java).setup()
        assertEquals("initialized", await { app.initStatus })
        val event = await { server.recordedActivity.firstOrNull { it["type"]?.jsonPrimitive?.content == "sdkInitialized" } }
        assertEquals(app.packageName, event["packageName"]?.jsonPrimitive?.content)
        assertTrue(server.requestLog.any { it.startsWith("POST /api/app/activity/recordActivity/bulk") && "x-storyteller-api-key=example-api-key" in it })
    }
}
