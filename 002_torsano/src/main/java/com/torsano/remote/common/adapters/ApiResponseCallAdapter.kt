/*
 * Connects Retrofit to ApiResponseCallDelegate for endpoints declared as Call<ApiResponse<X>>.
 * resultType is X, the type Retrofit converts the body into, and adapt wraps each call in a
 * delegate that runs on coroutineScope.
 */
package com.torsano.remote.common.adapters

import com.torsano.remote.common.ApiResponse
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineScope
import retrofit2.Call
import retrofit2.CallAdapter

/**
 * Adapter for calls returning [ApiResponse]. By design, this adapter does not propagate
 * exceptions to callers of endpoints. Callers should check for success and failures from the
 * Network by checking instances of [ApiResponse]
 */
class ApiResponseCallAdapter(
    private val resultType: Type,
    private val coroutineScope: CoroutineScope,
) : CallAdapter<Type, Call<ApiResponse<Type>>> {
    override fun responseType() = resultType

    override fun adapt(call: Call<Type>) = ApiResponseCallDelegate(call, coroutineScope)
}
