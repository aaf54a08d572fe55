/*
 * Error result for any status outside 2xx, 401 and 404, printed through errorMessage.
 */
package com.torsano.remote.common

import retrofit2.Response

internal data class NetworkErrorResponse(
    val response: Response<*>
) : ErrorResponse() {
    override fun toString() = errorMessage(response)
}
