/*
 * The raw call reports to this callback when StorytellerResultCall.enqueue runs it. It turns each
 * outcome into an OperationResult and passes that to the caller's callback as a success response
 * for the wrapping call. The caller's onFailure is never invoked.
 */
package com.torsano.remote.common.adapters

import com.torsano.domain.entities.StorytellerError
import com.torsano.remote.common.result.OperationResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class StorytellerResultCallback<T>(
    private val callDelegate: Call<OperationResult<T>>,
    private val delegate: Callback<OperationResult<T>>
) : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        // For example, a 500 becomes NetworkError, and a 204 with no body becomes
        // Failure(IllegalArgumentException).
        val result = if (response.isSuccessful) {
            val body = response.body()
            if (body == null) {
                OperationResult.Failure(IllegalArgumentException())
            } else {
                OperationResult.Success(body)
            }
        } else {
            OperationResult.Failure(StorytellerError.NetworkError())
        }
        delegate.onResponse(callDelegate, Response.success(result))
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        // Any throwable from the raw call, such as an I/O error, becomes a Failure instead of an
        // onFailure call.
        delegate.onResponse(callDelegate, Response.success(OperationResult.Failure(t)))
    }
}
