/*
 * Result for 2xx responses. data is read from the Retrofit body on first access and then reused.
 */
package com.torsano.remote.common

import retrofit2.Response

data class SuccessResponse<T>(
    val response: Response<T>,
) : ApiResponse<T>() {
    val data: T? by lazy { response.body() }

    override fun toString() = "[${SuccessResponse::class.java.simpleName}](data=$data)"
}
