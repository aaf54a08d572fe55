package com.torsano

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.torsano.domain.entities.StorytellerError
import com.torsano.domain.entities.StorytellerUserInput
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import com.torsano.example.ExampleRun
import com.torsano.stubs.server.ApiStandIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J1: the example host initializes the SDK at start against the API stand-in; a wrong key fails. */
@RunWith(ExampleRun.Runner::class)
@Config(application = ExampleApplication::class)
class InitializeTest {
    companion object {
        private val server = ApiStandIn(ExampleApplication.API_KEY)
        @BeforeClass @JvmStatic fun start() { System.setProperty("storyteller.apiUrl", server.start().toString()) }
        @AfterClass @JvmStatic fun stop() { System.clearProperty("storyteller.apiUrl"); server.shutdown() }
    }

    private fun <T> await(what: () -> T?): T {
        repeat(400) { shadowOf(Looper.getMainLooper()).idle(); what()?.let { return it }; Thread.sleep(10) }
        error("timed out")
    }

    @Test
    fun initializesWithKeyAndUserThenRejectsAWrongKey() {
        val app = ApplicationProvider.getApplicationContext<ExampleApplication>()
        // initialize waits for the process lifecycle to reach STARTED, i.e. for the app's first activity
        Robolectric.buildActivity(ExampleActivity::class.java).setup()
        assertEquals("initialized", await { app.initStatus })
        assertTrue(Storyteller.isInitialized)
        assertTrue(server.requestLog.any { it.startsWith("GET /api/app/settings") && "x-storyteller-api-key=example-api-key" in it })

        var error: StorytellerError? = null
        Storyteller.initialize("wrong-key", StorytellerUserInput("someone"), onFailure = { error = it })
        assertTrue(await { error } is StorytellerError.InvalidAPIKeyError)
        assertFalse(Storyteller.isInitialized)
    }
}
