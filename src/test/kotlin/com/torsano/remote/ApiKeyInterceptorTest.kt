package com.torsano.remote

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.torsano.data.platform.PlatformLoggerModule_ProvideLoggerFactory
import com.torsano.data.storage.StorytellerPreferenceStore
import com.torsano.remote.api.StorytellerApi
import com.torsano.remote.api.interceptors.InterceptorFactory
import com.torsano.remote.common.InvalidApiKeyResponse
import com.torsano.remote.common.SuccessResponse
import com.torsano.stubs.server.ApiStandIn
import com.torsano.ui.di.OkHttpClientFactory
import com.torsano.ui.di.modules.JsonFactory
import com.torsano.ui.di.modules.OkHttpClientBuilderFactory
import com.torsano.ui.di.modules.RetrofitFactory
import com.torsano.ui.di.modules.StoryApiFactory
import com.torsano.ui.util.PlatformType
import dagger.internal.InstanceFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.Cache
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The API key rules on the SDK's own network stack, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class ApiKeyInterceptorTest {
    private val server = ApiStandIn()
    private val json = JsonFactory().get()
    /**
     * Shared by the interceptor and Retrofit factories, so a key set here is seen by the client
     * api() builds.
     */
    private val prefs = StorytellerPreferenceStore(ApplicationProvider.getApplicationContext(), json)

    /** The API client as the SDK's graph builds it: interceptor, OkHttp client, Retrofit, StorytellerApi. */
    private fun api(): StorytellerApi {
        System.setProperty("storyteller.apiUrl", server.start().toString())
        // 1L shl 20 is 1,048,576 bytes, a 1 MiB HTTP cache in the app's cache directory.
        val cache = Cache(File(ApplicationProvider.getApplicationContext<Context>().cacheDir, "http"), 1L shl 20)
        // InstanceFactory.create wraps a fixed object as a Dagger provider, so the factories take
        // test instances where the graph would inject them.
        val interceptor = InterceptorFactory(InstanceFactory.create(prefs), PlatformLoggerModule_ProvideLoggerFactory.INSTANCE,
            InstanceFactory.create(PlatformType.Android))
        val client = OkHttpClientFactory(OkHttpClientBuilderFactory(InstanceFactory.create(cache)), interceptor)
        val retrofit = RetrofitFactory(InstanceFactory.create(prefs), client, JsonFactory(),
            InstanceFactory.create(CoroutineScope(Dispatchers.IO)))
        return StoryApiFactory(retrofit).get()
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
        assertEquals(emptyList<String>(), server.requestLog.filter { "story-1" in it })
    }

    @Test
    fun keyedRequestReachesTheStandInWithClientParameters() = runBlocking {
        prefs.setApiKey(server.apiKey)
        val api = api()
        val story = api.fetchStory("story-1")
        assertEquals("story-1", (story as SuccessResponse).data?.id)
        // single also asserts that exactly one request for story-1 was logged.
        assertTrue(server.requestLog.single { "story-1" in it }.contains("ClientPlatform=Android&ClientVersion="))
        // An unknown id comes back 404, which the adapter maps like a refused key.
        assertTrue(api.fetchStory("no-such-story") is InvalidApiKeyResponse)
    }
}
