/*
 * Wraps a Retrofit call so that its outcome reaches the caller as a successful Response holding an
 * OperationResult, with cancellation the only exception that escapes. execute converts the outcome
 * itself, enqueue passes it through StorytellerResultCallback, and cancel, request, timeout and
 * the state checks forward to the wrapped call.
 */
package com.torsano.remote.common.adapters

import com.torsano.domain.entities.StorytellerError
import com.torsano.remote.common.result.OperationResult
import java.util.concurrent.CancellationException
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

internal class StorytellerResultCall<T>(private val delegate: Call<T>) : Call<OperationResult<T>> {
    /**
     * Cloning the delegate gives a fresh, unexecuted copy that can run on its own.
     */
    override fun clone(): Call<OperationResult<T>> = StorytellerResultCall(delegate.clone())

    override fun enqueue(callback: Callback<OperationResult<T>>) = delegate.enqueue(StorytellerResultCallback(this, callback))

    override fun execute(): Response<OperationResult<T>> {
        val result = try {
            val response = delegate.execute()
            if (!response.isSuccessful) throw HttpException(response)
            val body = response.body()
            if (body != null) {
                OperationResult.Success(body)
            } else {
                // A successful response with a null body is thrown here and ends up as
                // Failure(IllegalArgumentException) in the Throwable branch below.
                throw IllegalArgumentException()
            }
        } catch (e: HttpException) {
            OperationResult.Failure(
                StorytellerError.ContentNotFoundError
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than wrapped, so a cancelled coroutine stops instead
            // of receiving a Failure.
            throw e
        } catch (t: Throwable) {
            OperationResult.Failure(t)
        }
        // This is always a success response, so callers must read the outcome from the body.
        return Response.success(result)
    }

    override fun isExecuted(): Boolean = delegate.isExecuted

    override fun cancel() = delegate.cancel()

    override fun isCanceled(): Boolean = delegate.isCanceled

    override fun request(): Request = delegate.request()

    override fun timeout(): Timeout = delegate.timeout()
}
