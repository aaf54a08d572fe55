/*
 * Wraps a Retrofit call so each HTTP outcome arrives as an ApiResponse inside a successful
 * Retrofit Response. Status codes map the same way on every path: 2xx to SuccessResponse, 401 and
 * 404 to InvalidApiKeyResponse, and anything else to NetworkErrorResponse. execute and launch
 * block the calling thread on coroutineScope's context, while enqueue runs inside that scope.
 * Cancelling, timeouts and request data pass straight through to the wrapped call.
 */
package com.torsano.remote.common.adapters

import com.torsano.remote.common.ApiResponse
import com.torsano.remote.common.ExceptionResponse
import com.torsano.remote.common.InvalidApiKeyResponse
import com.torsano.remote.common.NetworkErrorResponse
import com.torsano.remote.common.SuccessResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.awaitResponse

class ApiResponseCallDelegate<T>(
    private val proxy: Call<T>,
    private val coroutineScope: CoroutineScope,
) : Call<ApiResponse<T>> {
    /**
     * The clone wraps a fresh copy of the wrapped call but keeps the same scope, because a
     * Retrofit call can run only once.
     */
    override fun clone(): Call<ApiResponse<T>> = ApiResponseCallDelegate(proxy.clone(), coroutineScope)

    override fun cancel() = proxy.cancel()

    override fun request(): Request = proxy.request()

    override fun timeout(): Timeout = proxy.timeout()

    override fun isExecuted(): Boolean = proxy.isExecuted

    override fun isCanceled() = proxy.isCanceled

    override fun execute(): Response<ApiResponse<T>> {
        return runBlocking(coroutineScope.coroutineContext) {
            val apiResponse = try {
                val result = proxy.execute()
                when (result.code()) {
                    in 200..299 -> SuccessResponse(result)
                    401, 404 -> InvalidApiKeyResponse(result)
                    else -> NetworkErrorResponse(result)
                }
            } catch (e: Exception) {
                ExceptionResponse(e)
            }
            Response.success(apiResponse)
        }
    }

    /**
     * Returns the ApiResponse itself rather than a Response. The raw adapter calls this, so the
     * request happens at adapt time.
     */
    fun launch(): ApiResponse<T> {
        return runBlocking(coroutineScope.coroutineContext) {
            try {
                val result = proxy.execute()
                when (result.code()) {
                    in 200..299 -> SuccessResponse(result)
                    401, 404 -> InvalidApiKeyResponse(result)
                    else -> NetworkErrorResponse(result)
                }
            } catch (e: Exception) {
                ExceptionResponse(e)
            }
        }
    }

    /**
     * Request failures become ExceptionResponse and reach callback.onResponse; onFailure is never
     * called here.
     */
    override fun enqueue(callback: Callback<ApiResponse<T>>) {
        coroutineScope.launch {
            val result = try {
                proxy.awaitResponse()
            } catch (e: Exception) {
                // Set the response to exception response
                callback.onResponse(this@ApiResponseCallDelegate, Response.success(ExceptionResponse(e)))
                return@launch
            }

            val apiResponse = try {
                when (result.code()) {
                    in 200..299 -> SuccessResponse(result)
                    401, 404 -> InvalidApiKeyResponse(result)
                    else -> NetworkErrorResponse(result)
                }
            } catch (e: Exception) {
                ExceptionResponse(e)
            }
            // If the callback throws, it is called a second time with that exception wrapped, so
            // one call can deliver two results.
            try {
                callback.onResponse(this@ApiResponseCallDelegate, Response.success(apiResponse))
            } catch (e: Exception) {
                callback.onResponse(this@ApiResponseCallDelegate, Response.success(ExceptionResponse(e)))
            }
        }
    }
}
