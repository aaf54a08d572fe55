package com.torsano

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import com.torsano.example.ExampleRun
import com.torsano.stubs.server.ApiStandIn
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread

/** J29: Storyteller.updateSettings fetches the settings again from the API. */
@RunWith(ExampleRun.Runner::class)
@Config(application = ExampleApplication::class)
class UpdateSettingsTest {
    companion object {
        private val server = ApiStandIn(ExampleApplication.API_KEY)
        @BeforeClass @JvmStatic fun start() { System.setProperty("storyteller.apiUrl", server.start().toString()) }
        @AfterClass @JvmStatic fun stop() { System.clearProperty("storyteller.apiUrl"); server.shutdown() }
    }

    private fun <T> await(what: () -> T?): T {
        repeat(1000) { shadowOf(Looper.getMainLooper()).idle(); what()?.let { return it }; Thread.sleep(10) }
        error("timed out")
    }

    @Test
    fun updateSettingsFetchesTheSettingsAgain() {
        val app = ApplicationProvider.getApplicationContext<ExampleApplication>()
        Robolectric.buildActivity(ExampleActivity::class.java).setup()
        assertEquals("initialized", await { app.initStatus })
        val fetches = { server.requestLog.count { it.startsWith("GET /api/app/settings") } }
        val before = fetches()

        val failed = AtomicReference<Boolean>()
        thread { runBlocking { Storyteller.updateSettings(onError = { failed.set(true) }) {} }; failed.compareAndSet(null, false) }
        assertFalse(await { failed.get() })
        assertEquals(before + 1, fetches())
    }
}
