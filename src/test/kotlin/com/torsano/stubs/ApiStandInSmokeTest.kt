package com.torsano.stubs

import com.torsano.stubs.server.ApiStandIn
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class ApiStandInSmokeTest {
    private val standIn = ApiStandIn()
    private val client = OkHttpClient()
    private lateinit var base: String

    @Before fun start() { base = standIn.start().toString() }
    @After fun stop() = standIn.shutdown()

    private fun call(path: String, key: String = standIn.apiKey, body: String? = null): Pair<Int, String> {
        val sep = if ('?' in path) '&' else '?'
        val req = Request.Builder().url("$base$path${sep}x-storyteller-api-key=$key")
        if (body != null) req.post(body.toRequestBody("application/json".toMediaType()))
        return client.newCall(req.build()).execute().use { it.code to it.body!!.string() }
    }

    @Test fun storyRowIsFilteredByCategory() {
        val (code, body) = call("api/app/story/stories/default?categories=sports")
        assertEquals(200, code)
        val ids = Json.parseToJsonElement(body).jsonObject["stories"]!!.jsonArray.map { it.jsonObject["id"]!!.jsonPrimitive.content }
        assertEquals(listOf("story-1", "story-2"), ids)
    }

    @Test fun wrongKeyAndUnknownIdAreRefused() {
        assertEquals(401, call("api/app/settings", key = "wrong").first)
        assertEquals(404, call("api/app/clips/no-such-clip").first)
    }

    @Test fun pollVoteIsCounted() {
        call("api/app/activity/recordActivity/bulk", body = """[{"type":"votedPoll","pollAnswerId":"poll-1-blue","userId":"u1"}]""")
        val poll = Json.parseToJsonElement(call("api/app/polls?engagementUnits=eu-poll-1").second).jsonArray[0].jsonObject
        val blue = poll["answers"]!!.jsonArray.map { it.jsonObject }.first { it["id"]!!.jsonPrimitive.content == "poll-1-blue" }
        assertEquals(9, blue["voteCount"]!!.jsonPrimitive.int)
        assertEquals(1, standIn.pollVotes["poll-1-blue"])
    }
}
