/*
 * Error result for HTTP 401 or 404 responses. Its text is the error body.
 */
package com.torsano.remote.common

import retrofit2.Response

internal data class InvalidApiKeyResponse(
    val response: Response<*>
) : ErrorResponse() {
    override fun toString() = errorMessage(response)
}
