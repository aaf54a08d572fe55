/*
 * Points the SDK at an environment through the host's manifest meta-data, initializes again, and
 * reads the host that the SDK's API key interceptor gives a request. It then checks that an
 * override in the SDK's shared preferences takes precedence. Finally it checks that nothing is
 * logged once logging is off. Order matters: the meta-data is set before initializeAgain so that
 * initialize reads it, and ShadowLog is cleared before the last initialize so earlier messages
 * cannot match. enableLogging is reset in finally because it is global SDK state.
 */
package com.torsano

import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.torsano.data.storage.StorytellerPreferenceStore
import com.torsano.domain.entities.StorytellerEnvironment
import com.torsano.domain.entities.StorytellerUserInput
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The host's manifest meta-data StorytellerEnvironment, or the prefs override, picks the API host; enableLogging logs. */
class EnvironmentTest : StandInTest() {
    /**
     * The cast reaches sharedPrefs, where the test writes the environment override directly.
     */
    private val prefs get() = Storyteller.prefsService.get() as StorytellerPreferenceStore

    /** The host the SDK's interceptor gives an API request, caught before the request leaves the process. */
    private fun apiHost(): String {
        // clearProperty returns the previous value; with the property cleared, the host follows
        // the chosen environment, and finally restores the property for the other calls.
        val standIn = System.clearProperty("storyteller.apiUrl")
        try {
            var host = ""
            // Added after the SDK's interceptor, this one sees the request as rewritten. It
            // records the host and answers 204 itself, so nothing is sent.
            val client = OkHttpClient.Builder().addInterceptor(Storyteller.apiKeyInterceptor.get()).addInterceptor { chain ->
                host = chain.request().url.host
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(204).message("").body("".toResponseBody()).build()
            }.build()
            // Only the rewritten host is read: with STAGING, a request to api.vendor.example comes
            // back as staging.api.vendor.example.
            client.newCall(Request.Builder().url("https://api.vendor.example/api/app/settings").build()).execute().close()
            return host
        } finally {
            System.setProperty("storyteller.apiUrl", standIn)
        }
    }

    /**
     * While done is false, takeIf yields null and await keeps looping; a failed initialize never
     * sets done, so the wait ends in a time-out.
     */
    private fun initializeAgain() {
        var done = false
        Storyteller.initialize(ExampleApplication.API_KEY, StorytellerUserInput(ExampleApplication.USER_ID), onSuccess = { done = true })
        await { done.takeIf { it } }
    }

    /**
     * Matches a substring of any message Robolectric captured from android.util.Log.
     */
    private fun logged(text: String) = ShadowLog.getLogs().any { text in it.msg }

    @Test
    fun manifestEnvironmentAndItsOverrideChooseTheHostAndLoggingFollowsTheSwitch() {
        val app = ApplicationProvider.getApplicationContext<ExampleApplication>()
        // Writes the meta-data into Robolectric's package info, which is where the SDK reads the
        // manifest from.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData =
            Bundle().apply { putString("StorytellerEnvironment", "STAGING") }
        Storyteller.enableLogging = true
        try {
            Robolectric.buildActivity(ExampleActivity::class.java).setup()
            awaitInitialized(app)
            // the example application may have initialized before the meta-data was set (the process was started)
            initializeAgain()
            assertEquals(StorytellerEnvironment.STAGING, Storyteller.currentEnvironment)
            assertEquals("staging.api.vendor.example", apiHost())
            assertTrue(logged("using environment found in metadata: STAGING"))
            assertTrue(logged("initialize diagnostics: "))

            // the prefs override wins over the manifest's environment
            prefs.sharedPrefs.edit().putString("StorytellerPrefs.PREFS_KEY_ENVIRONMENT_OVERRIDE", "dev").commit()
            // No initialize runs between the write and this request, yet "dev" already overrides
            // the manifest's STAGING.
            assertEquals("dev.api.vendor.example", apiHost())

            // logging off: initialize writes nothing to the log
            Storyteller.enableLogging = false
            // Without this, the messages from the first initialize would make the assertFalse
            // checks fail.
            ShadowLog.clear()
            initializeAgain()
            assertFalse(logged("initialize diagnostics: "))
            assertFalse(logged("using environment found in metadata"))
        } finally {
            Storyteller.enableLogging = false
        }
    }
}
