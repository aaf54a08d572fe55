package com.torsano.remote

import androidx.test.core.app.ApplicationProvider
import com.torsano.data.platform.BaseLogger
import com.torsano.data.storage.StorytellerPreferenceStore
import com.torsano.remote.api.StorytellerApi
import com.torsano.remote.api.interceptors.ApiKeyInterceptor
import com.torsano.remote.common.InvalidApiKeyResponse
import com.torsano.remote.common.SuccessResponse
import com.torsano.stubs.server.ApiStandIn
import com.torsano.ui.di.modules.JsonFactory
import com.torsano.ui.util.PlatformType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.torsano.remote.common.adapters.ApiResponseCallAdapterFactory

/** The API key rules of J1 on the SDK's own network stack, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class ApiKeyInterceptorTest {
    private val server = ApiStandIn()
    private val json = JsonFactory().get()
    private val prefs = StorytellerPreferenceStore(ApplicationProvider.getApplicationContext(), json)

    private fun api(): StorytellerApi {
        System.setProperty("storyteller.apiUrl", server.start().toString())
        val client = OkHttpClient.Builder()
            .addInterceptor(ApiKeyInterceptor(prefs, object : BaseLogger() {}, PlatformType.Android)).build()
        return Retrofit.Builder().baseUrl("https://api.vendor.example").client(client)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .addCallAdapterFactory(ApiResponseCallAdapterFactory.create(CoroutineScope(Dispatchers.IO)))
            .build().create(StorytellerApi::class.java)
    }

    @After
    fun tearDown() {
        System.clearProperty("storyteller.apiUrl")
        server.shutdown()
    }

    @Test
    fun blankKeyIsRefusedLocally() = runBlocking {
        val response = api().fetchStory("story-1")
        assertTrue(response is InvalidApiKeyResponse)
        assertEquals(emptyList<String>(), server.requestLog)
    }

    @Test
    fun keyedRequestReachesTheStandInWithClientParameters() = runBlocking {
        prefs.setApiKey(server.apiKey)
        val api = api()
        val story = api.fetchStory("story-1")
        assertEquals("story-1", (story as SuccessResponse).data?.id)
        assertTrue(server.requestLog.single().contains("ClientPlatform=Android&ClientVersion="))
        // An unknown id comes back 404, which the adapter maps like a refused key.
        assertTrue(api.fetchStory("no-such-story") is InvalidApiKeyResponse)
    }
}
