/*
 * Base of the failure results. errorMessage prefers a non-empty error body; otherwise it uses the
 * runtime subclass name, e.g. "[NetworkErrorResponse-503](errorResponse=...)".
 */
package com.torsano.remote.common

import retrofit2.Response

sealed class ErrorResponse : ApiResponse<Nothing>() {
    fun errorMessage(response: Response<*>): String {
        return response.errorBody()?.let { body -> body.source().peek().readString(body.contentType()?.charset(Charsets.UTF_8) ?: Charsets.UTF_8) }
            ?.takeIf { it.isNotEmpty() }
            ?: "[${javaClass.simpleName}-${response.code()}](errorResponse=$response)"
    }
}
