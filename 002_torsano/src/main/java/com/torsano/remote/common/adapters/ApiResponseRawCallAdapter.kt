/*
 * Serves endpoints whose declared return type is ApiResponse itself, using responseType as the
 * body type.
 */
package com.torsano.remote.common.adapters

import com.torsano.remote.common.ApiResponse
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineScope
import retrofit2.Call
import retrofit2.CallAdapter

/**
 * Adapter for calls returning [ApiResponse].
 */
class ApiResponseRawCallAdapter<R>(
    private val responseType: Type,
    private val coroutineScope: CoroutineScope,
) : CallAdapter<R, ApiResponse<R>> {
    override fun responseType() = responseType

    /**
     * Executes synchronously here, blocking whichever thread invoked the endpoint method.
     */
    override fun adapt(call: Call<R>) = ApiResponseCallDelegate(call, coroutineScope).launch()
}
