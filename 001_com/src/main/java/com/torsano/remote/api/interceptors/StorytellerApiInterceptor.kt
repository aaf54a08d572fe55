/*
 * Rewrites outgoing OkHttp requests for the Storyteller API: requests to any known environment
 * host are redirected to the selected environment and get client and key query parameters plus an
 * SDK User-Agent. Requests to other hosts only get the system User-Agent. The API key is read
 * lazily from shared preferences on first use and cached in the instance. Transport exceptions
 * never propagate; they become synthetic 408 responses.
 */
package com.torsano.remote.api.interceptors

import android.os.Build
import com.torsano.data.platform.LoggingService
import com.torsano.data.storage.LocalStorage
import com.torsano.data.storage.PreferenceStorage
import com.torsano.domain.entities.StorytellerEnvironment
import com.torsano.ui.util.DeviceType
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class StorytellerApiInterceptor(
    private val preferenceService: LocalStorage,
    private val loggingService: LoggingService,
    private val platformType: DeviceType,
) : Interceptor {

    /**
     * Cached after the first non-blank lookup; getString falls back to an empty string, so after one
     * intercept call the field is never null again.
     */
    private var apiKey: String? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        if (apiKey.isNullOrBlank()) {
            // Requires the injected storage to be a PreferenceStorage, otherwise this cast throws
            // ClassCastException.
            val sharedPref = (preferenceService as PreferenceStorage).sharedPreferences
            apiKey =
                sharedPref.getString("StorytellerPrefs.PREFS_KEY_API_KEY", "") ?: ""
        }

        val request = chain.request()

        // Collect the existing query params with their values sorted
        val queryParams =
            request.url.queryParameterNames.associateWith { name ->
                request.url.queryParameterValues(name)
                    .filterNotNull()
                    .sorted()
            }.toMutableMap()

        // Matches any environment's host, so a request aimed at one environment is redirected to
        // whichever environment is selected now.
        if (request.url.host in apiHosts) {
            // Answer with a 401 response directly when no API key is available
            if (apiKey.isNullOrBlank()) {
                loggingService.logW("API KEY is null or blank")
                return Response.Builder()
                    .message("API KEY is required but was null or blank.")
                    .protocol(Protocol.HTTP_2)
                    .request(chain.request())
                    .body("API KEY is required but was null or blank.".toResponseBody("".toMediaTypeOrNull()))
                    .code(401)
                    .build()
            }

            // The selected environment wins; the default is used only when none is selected.
            val selectedEnvironment =
                (preferenceService as PreferenceStorage).selectedEnvironment()
                    ?: (preferenceService as PreferenceStorage).defaultEnvironment()

            // Update the HttpUrl on the request to point to the correct environment
            val httpUrl =
                request.url
                    .newBuilder()
                    .host(
                        if (selectedEnvironment == StorytellerEnvironment.PRODUCTION) {
                            "api.usestoryteller.com"
                        } else {
                            "${selectedEnvironment.serializedValue}.api.usestoryteller.com"
                        },
                    )
                    .build()
                    .newBuilder()

            if (apiKey.isNullOrBlank()) {
                loggingService.logW("API KEY is empty")
            }

            // Add in other query params and sort them
            queryParams["ClientPlatform"] = listOf(platformType.value)
            queryParams["ClientVersion"] = listOf(CLIENT_VERSION)
            if (!apiKey.isNullOrBlank()) {
                apiKey?.let { queryParams["x-storyteller-api-key"] = listOf(it) }
            }

            // Remove previous query params
            queryParams.forEach { (name) -> httpUrl.removeAllQueryParameters(name) }

            // The sorted map orders names by String order, uppercase first: for ?b=2&a=1&b=1 the
            // result is ClientPlatform, ClientVersion, a=1, b=1, b=2, x-storyteller-api-key.
            queryParams.toSortedMap().forEach { (name, values) ->
                values.forEach { httpUrl.addQueryParameter(name, it) }
            }

            // Replaces any caller User-Agent with the SDK name, client version and Android API
            // level.
            val httpRequest =
                request.newBuilder()
                    .url(httpUrl.build())
                    .header(
                        "User-Agent",
                        "Storyteller-SDK-${platformType.value}/${CLIENT_VERSION} " +
                            "(${platformType.value} version: ${Build.VERSION.SDK_INT})",
                    )

            // Proceeds with the request
            return try {
                // Exceptions become a 408 carrying the exception class and message; the response
                // references the original, unrewritten request.
                chain.proceed(httpRequest.build())
            } catch (e: Exception) {
                // Report the failure as a 408 response
                Response.Builder()
                    .message(e::class.java.name + " msg=" + e.message)
                    .protocol(Protocol.HTTP_2)
                    .request(request)
                    .body("".toResponseBody("".toMediaTypeOrNull()))
                    .code(408)
                    .build()
            }
        } else {
            // Non-API hosts keep their URL and only get the JVM http.agent value, or an empty
            // string, as User-Agent.
            val newUrl = request.newBuilder().header("User-Agent", System.getProperty("http.agent") ?: "")

            // Proceeds with the request
            return try {
                chain.proceed(newUrl.build())
            } catch (e: Exception) {
                // Report the failure as a 408 response
                Response.Builder()
                    .message(e::class.java.name + " msg=" + e.message)
                    .protocol(Protocol.HTTP_2)
                    .request(request)
                    .body("".toResponseBody("".toMediaTypeOrNull()))
                    .code(408)
                    .build()
            }
        }
    }

    companion object {
        // Current sdk version.
        private const val CLIENT_VERSION = "11.6.0"

        /**
         * Built once from every environment so the host check in intercept is a set lookup.
         */
        private val apiHosts =
            StorytellerEnvironment.entries.map {
                if (it == StorytellerEnvironment.PRODUCTION) {
                    "api.usestoryteller.com"
                } else {
                    "${it.serializedValue}.api.usestoryteller.com"
                }
            }.toSet()
    }
}
