/*
 * Unchecked exception type that carries only a message and nothing else.
 */
package com.torsano.remote.common

class ApiResponseException(message: String) : RuntimeException(message)
