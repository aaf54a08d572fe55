/*
 * Adds SDK identity and credentials to outgoing OkHttp requests and sends API traffic to the
 * selected environment. intercept first resolves the API key, which is cached after one preference
 * read. Requests to hosts outside the known API set only get a User-Agent header. API requests are
 * rejected locally with a 401 when the key is blank; otherwise they are rehosted and given common
 * sorted query parameters and an SDK User-Agent. Exceptions from the chain become a synthetic 408
 * response.
 */
package com.torsano.remote.api.interceptors

import android.os.Build
import com.torsano.data.platform.BaseLogger
import com.torsano.data.storage.StorageSource
import com.torsano.data.storage.StorytellerPreferenceStore
import com.torsano.domain.entities.StorytellerEnvironment
import com.torsano.ui.util.PlatformType
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class ApiKeyInterceptor(
    private val preferenceService: StorageSource,
    private val loggingService: BaseLogger,
    private val platformType: PlatformType,
) : Interceptor {

    companion object {
        /**
         * Every host any environment can use: PRODUCTION maps to the bare API host, and any other
         * environment prepends its serializedValue and a dot. The set only decides whether a
         * request gets API handling.
         */
        private val apiHosts = StorytellerEnvironment.entries.map { environment ->
            val envHost = "api.vendor.example"
            if (environment == StorytellerEnvironment.PRODUCTION) {
                envHost
            } else {
                "${environment.serializedValue}.$envHost"
            }
        }.toSet()
    }

    /**
     * Volatile so that a key stored during one call is seen by calls running on other threads.
     */
    @Volatile
    internal var cachedApiKey: String? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        // Requires the injected StorageSource to be a StorytellerPreferenceStore, because the cast
        // here and below reads the key and environment from it.
        val apiKey = cachedApiKey ?: (preferenceService as StorytellerPreferenceStore).sharedPrefs
            .getString("StorytellerPrefs.PREFS_KEY_API_KEY", "").orEmpty().also {
                cachedApiKey = it
            }
        val originalRequest = chain.request()
        // Snapshot of the original query, with each name mapped to its non-null values in sorted
        // order; for ?b=2&a=3&a=1 it holds a=[1, 3] and b=[2].
        val queryParameterMap = originalRequest.url.queryParameterNames.associateWith {
            originalRequest.url.queryParameterValues(it).filterNotNull().sorted()
        }.toMutableMap()

        if (originalRequest.url.host !in apiHosts) {
            // Not an API host, so the host is not modified and no query parameters are added
            return try {
                chain.proceed(originalRequest.newBuilder().header("User-Agent", System.getProperty("http.agent") ?: "").build())
            } catch (e: Exception) {
                // Failures while proceeding become a 408 whose message carries the exception class
                // and text, so callers get a response instead of an exception.
                Response.Builder()
                    .message("${e::class.java.name} msg=${e.message}")
                    .protocol(Protocol.HTTP_2)
                    .request(originalRequest)
                    .body("".toResponseBody("".toMediaTypeOrNull()))
                    .code(408)
                    .build()
            }
        }

        // Checked only after the host test, so a missing key blocks API calls alone; the 401 is
        // built locally and nothing reaches the network.
        if (apiKey.isNullOrBlank()) {
            loggingService.logW("API KEY is null or blank")
            return Response.Builder()
                .code(401)
                .message("API KEY is required but was null or blank.")
                .protocol(Protocol.HTTP_2)
                .request(chain.request())
                .body("API KEY is required but was null or blank.".toResponseBody("".toMediaTypeOrNull()))
                .build()
        }

        // When an environment override is set, it wins over the stored environment.
        val environment = (preferenceService as StorytellerPreferenceStore).environmentOverride
            ?: (preferenceService as StorytellerPreferenceStore).environment
        val environmentBaseUrl = if (environment == StorytellerEnvironment.PRODUCTION) {
            "api.vendor.example"
        } else {
            "${environment.serializedValue}.api.vendor.example"
        }
        // Swaps only the host, so a request aimed at any API host goes to the selected
        // environment's host with its path and query kept.
        // The system property storyteller.apiUrl (e.g. http://127.0.0.1:8080) points API traffic at a
        // backend stand-in on this machine; unset, the environment's host is used.
        val standIn = System.getProperty("storyteller.apiUrl")?.toHttpUrlOrNull()
        val updatedUrl =
            originalRequest.url
                .newBuilder()
                .host(environmentBaseUrl)
                .apply { if (standIn != null) scheme(standIn.scheme).host(standIn.host).port(standIn.port) }
                .build()
                .newBuilder()

        // Add common query parameters that should appear on every request
        queryParameterMap["ClientPlatform"] = listOf(platformType.value)
        queryParameterMap["ClientVersion"] = listOf("11.7.0-alpha.3")
        // Written into the map after the snapshot, so these values replace any parameters of the
        // same name that the caller put on the URL.
        queryParameterMap["x-storyteller-api-key"] = listOf(apiKey)

        // Reset query parameters in updated URL
        queryParameterMap.keys.forEach { key ->
            updatedUrl.removeAllQueryParameters(key)
        }

        // Sort all query parameters and assign to URL
        queryParameterMap.toSortedMap().forEach { parameter ->
            parameter.value.forEach {
                // Keys go out in natural String order, uppercase first, so the earlier example
                // becomes ClientPlatform, ClientVersion, a=1, a=3, b=2, x-storyteller-api-key;
                // removing every key first stops the copied query from duplicating them.
                updatedUrl.addQueryParameter(parameter.key, it)
            }
        }

        // Create a new request with the updated URL
        val updatedRequest = originalRequest.newBuilder()
            .url(updatedUrl.build())
            .header("User-Agent", "Storyteller-SDK-${platformType.value}/11.7.0-alpha.3 (${platformType.value} version: ${Build.VERSION.SDK_INT})")
        try {
            return chain.proceed(updatedRequest.build())
        } catch (e: Exception) {
            return Response.Builder()
                .message("${e::class.java.name} msg=${e.message}")
                .protocol(Protocol.HTTP_2)
                .request(originalRequest)
                .body("".toResponseBody("".toMediaTypeOrNull()))
                .code(408)
                .build()
        }
    }
}
