/*
 * The example host's Application: it initializes the Storyteller SDK once, at start, with the app's API key and its
 * signed-in user, as an app does. Every call into the SDK goes through Sdk (Sdk.kt).
 */
package com.torsano.example

import android.app.Application
import android.os.Handler
import android.os.Looper

class ExampleApplication : Application() {

    /** Null while the SDK initializes, then "initialized" or the error it gave. */
    var initStatus: String? = null
        private set
    private val waiting = mutableListOf<(String) -> Unit>()

    override fun onCreate() {
        super.onCreate()
        Sdk.initialize(API_KEY, USER_ID) { error ->
            Handler(Looper.getMainLooper()).post {
                val status = error?.let { "initialize failed: $it" } ?: "initialized"
                initStatus = status
                waiting.toList().forEach { it(status) }
                waiting.clear()
            }
        }
    }

    /** Runs [block] with the initialize result, now or when it comes. */
    fun whenInitialized(block: (String) -> Unit) {
        initStatus?.let(block) ?: waiting.add(block)
    }

    companion object {
        /** The app's Storyteller API key (the API stand-in is started with it) and its signed-in user. */
        const val API_KEY = "example-api-key"
        const val USER_ID = "example-user"
    }
}
