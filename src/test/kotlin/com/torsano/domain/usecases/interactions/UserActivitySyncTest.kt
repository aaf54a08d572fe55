package com.torsano.domain.usecases.interactions

import androidx.test.core.app.ApplicationProvider
import com.torsano.StandInTest
import com.torsano.Storyteller
import com.torsano.data.storage.StorytellerPreferenceStore
import com.torsano.domain.entities.StorytellerUserInput
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** After init the user's activity kept by the API (read pages, votes, swiped stories) fills the local stores. */
class UserActivitySyncTest : StandInTest() {
    /**
     * The cast reaches userStatusStore; it holds only while prefsService provides a
     * StorytellerPreferenceStore.
     */
    private val prefs get() = Storyteller.prefsService.get() as StorytellerPreferenceStore
    /**
     * Counts every activity fetch logged so far, so the before and after counts can be compared.
     */
    private fun activityGets() = server.requestLog.count { it.startsWith("GET /api/UserActivity/") }

    /** Records [items] for [userId] on the API, as the user's other device would. */
    private fun recordElsewhere(userId: String, vararg items: String) {
        val url = System.getProperty("storyteller.apiUrl").trimEnd('/') +
            "/api/app/activity/recordActivity/bulk?x-storyteller-api-key=${ExampleApplication.API_KEY}"
        // Each item is a string of JSON fields; it is prefixed with the userId field, braced, and
        // all items are joined into one array.
        val body = items.joinToString(",", "[", "]") { "{\"userId\":\"$userId\",$it}" }.toRequestBody("application/json".toMediaType())
        OkHttpClient().newCall(Request.Builder().url(url).post(body).build()).execute().use { assertTrue(it.isSuccessful) }
    }

    private fun initialize(options: Storyteller.StorytellerEventTrackingOptions) {
        var done = false
        Storyteller.initialize(ExampleApplication.API_KEY, StorytellerUserInput(ExampleApplication.USER_ID), options, onSuccess = { done = true })
        // takeIf turns false into null, so await keeps polling until onSuccess has set the flag.
        await { done.takeIf { it } }
    }

    @Test
    fun usersRemoteActivityFillsTheStoresAndADisabledStoreIsNotAsked() {
        val app = ApplicationProvider.getApplicationContext<ExampleApplication>()
        Robolectric.buildActivity(ExampleActivity::class.java).setup()
        awaitInitialized(app)
        // The user id is read from the SDK's own activity request, so the recorded items match the
        // user it asks for.
        val get = await { server.requestLog.firstOrNull { it.startsWith("GET /api/UserActivity/") } }
        val userId = get.substringAfter("/api/UserActivity/").substringBefore('?')
        // the id is the hashed external user id, never the id itself
        assertTrue(userId.isNotBlank() && userId != ExampleApplication.USER_ID)

        recordElsewhere(userId, "\"type\":\"openedPage\",\"pageId\":\"page-2-1\"", "\"type\":\"votedPoll\",\"pollAnswerId\":\"poll-1-red\"",
            "\"type\":\"skippedStory\",\"storyId\":\"story-3\"")
        initialize(Storyteller.StorytellerEventTrackingOptions())
        // Waits until the synced page appears, and only then checks the other stores.
        val store = await { prefs.userStatusStore.takeIf { "page-2-1" in it.readPagesStore } }
        assertEquals(listOf("poll-1-red"), store.pollAnswerStore)
        assertTrue("story-3" in store.completedStoriesStore)

        // with the remote viewing store disabled, initialize asks the API for no user activity
        val before = activityGets()
        initialize(Storyteller.StorytellerEventTrackingOptions(enableRemoteViewingStore = false))
        // Gives any late request a second to show up in the log before the count is compared.
        idle(1000)
        assertEquals(before, activityGets())
    }
}
