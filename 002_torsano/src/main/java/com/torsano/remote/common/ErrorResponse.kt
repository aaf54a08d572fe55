/*
 * Base of the failure results. errorMessage prefers a non-empty error body; otherwise it uses the
 * runtime subclass name, e.g. "[NetworkErrorResponse-503](errorResponse=...)".
 */
package com.torsano.remote.common

import retrofit2.Response

sealed class ErrorResponse : ApiResponse<Nothing>() {
    fun errorMessage(response: Response<*>): String {
        return response.errorBody()?.string()
            ?.takeIf { it.isNotEmpty() }
            ?: "[${javaClass.simpleName}-${response.code()}](errorResponse=$response)"
    }
}
