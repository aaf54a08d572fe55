package com.torsano

import androidx.test.core.app.ApplicationProvider
import com.torsano.domain.entities.StorytellerError
import com.torsano.domain.entities.StorytellerUserInput
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The example host initializes the SDK at start against the API stand-in; a wrong key fails. */
class InitializeTest : StandInTest() {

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
