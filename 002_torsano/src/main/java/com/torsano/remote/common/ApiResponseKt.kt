/*
 * Turns an ApiResponse back into a plain value for callers that prefer exceptions: success yields
 * the body or the fallback, and every failure throws.
 */
package com.torsano.remote.common

import com.torsano.domain.entities.StorytellerError
import retrofit2.HttpException

/**
 * Returns the body of a successful response, or [fallbackResponse] when that body is null.
 * Error responses are thrown as their matching exception.
 */
fun <T> ApiResponse<T>.unwrap(fallbackResponse: T): T {
    // Exhaustive over the sealed subclasses, so no else is needed. For example, a 401 response
    // becomes InvalidAPIKeyError wrapping an HttpException built from it.
    return when (this) {
        is SuccessResponse -> this.data ?: fallbackResponse
        is InvalidApiKeyResponse -> throw StorytellerError.InvalidAPIKeyError(
            HttpException(this.response)
        )

        is NetworkErrorResponse -> throw StorytellerError.NetworkError(HttpException(this.response))
        is ExceptionResponse -> throw this.exception
    }
}

/** Returns the body of a successful response, or null when it has none; errors are thrown. */
fun <T> ApiResponse<T>.unwrap(): T? = unwrap<T?>(null)
