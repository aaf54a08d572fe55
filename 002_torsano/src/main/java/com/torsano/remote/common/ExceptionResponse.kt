/*
 * Error result that wraps a caught exception. Its text shows the message captured when the result
 * was created.
 */
package com.torsano.remote.common

data class ExceptionResponse(
    val exception: Exception
) : ErrorResponse() {
    private val message: String? = exception.localizedMessage

    override fun toString() = "[${ExceptionResponse::class.java.simpleName}](message=$message)"
}
