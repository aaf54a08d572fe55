/*
 * Waits for the host's initialize, counts the settings fetches logged so far, and runs
 * updateSettings on its own thread. It then expects exactly one more fetch and no error.
 */
package com.torsano

import androidx.test.core.app.ApplicationProvider
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread

/** Storyteller.updateSettings fetches the settings again from the API. */
class UpdateSettingsTest : StandInTest() {

    @Test
    fun updateSettingsFetchesTheSettingsAgain() {
        val app = ApplicationProvider.getApplicationContext<ExampleApplication>()
        Robolectric.buildActivity(ExampleActivity::class.java).setup()
        assertEquals("initialized", await { app.initStatus })
        val fetches = { server.requestLog.count { it.startsWith("GET /api/app/settings") } }
        val before = fetches()

        val failed = AtomicReference<Boolean>()
        // runBlocking on the test thread would block the main looper that await drives.
        // compareAndSet(null, false) records success only if onError has not set true, so failed
        // becomes non-null either way.
        thread { runBlocking { Storyteller.updateSettings(onError = { failed.set(true) }) {} }; failed.compareAndSet(null, false) }
        assertFalse(await { failed.get() })
        assertEquals(before + 1, fetches())
    }
}
