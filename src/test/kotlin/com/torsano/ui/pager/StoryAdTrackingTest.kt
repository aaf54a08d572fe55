package com.torsano.ui.pager

import com.torsano.Storyteller
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * With ad tracking on (the default) and Storyteller ads between pages, the ad page's opening reaches
 * recordActivity/bulk as "openedAd" once the story page showing it hands its view to the tracker, and the content
 * page after the ad is still tracked as opened.
 */
@Config(qualifiers = "w411dp-h891dp")
class StoryAdTrackingTest : StoryAdPages() {
    private fun JsonObject.text(key: String) = this[key]?.jsonPrimitive?.content

    @Test
    fun anAdPageOpenedIsRecordedAndTheNextPageStillTracked() {
        adsBetweenPagesFrom("storyteller")
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        awaitInitialized(RuntimeEnvironment.getApplication() as ExampleApplication)
        Storyteller.openStory(host, "story-4")
        startedPager()
        // story-4: page-4-1, page-4-2, the ad, page-4-3; each page plays to its end
        await(90) { server.recordedActivity.firstOrNull { it.text("type") == "openedAd" && it.text("advertiserName") == "Stand-in Shop" } }
        await(60) { server.recordedActivity.firstOrNull { it.text("type") == "openedPage" && it.text("pageId") == "page-4-3" } }
    }
}
