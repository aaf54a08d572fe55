/*
 * Tells Retrofit which adapter serves endpoints that return ApiResponse, either directly or inside
 * a Call. Both adapters share the scope passed to create.
 */
package com.torsano.remote.common.adapters

import com.torsano.remote.common.ApiResponse
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineScope
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

class ApiResponseCallAdapterFactory private constructor(
    private val coroutineScope: CoroutineScope,
) : CallAdapter.Factory() {
    companion object {
        @JvmStatic
        fun create(coroutineScope: CoroutineScope) = ApiResponseCallAdapterFactory(coroutineScope)
    }

    override fun get(
        returnType: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit,
    ): CallAdapter<*, *>? {
        // For example, ApiResponse<User> yields the raw adapter with body type User, so the
        // request runs during adapt. Call<ApiResponse<User>> yields the Call adapter with body
        // type User.
        return when (getRawType(returnType)) {
            ApiResponse::class.java -> {
                val type = getParameterUpperBound(0, returnType as ParameterizedType)
                ApiResponseRawCallAdapter<Any?>(type, coroutineScope)
            }

            Call::class.java -> {
                val raw = getParameterUpperBound(0, returnType as ParameterizedType)
                // Returning null lets Retrofit try its other factories, for example for a plain
                // Call<User>.
                if (getRawType(raw) != ApiResponse::class.java) {
                    return null
                }
                val internalResponseType = getParameterUpperBound(0, raw as ParameterizedType)
                ApiResponseCallAdapter(internalResponseType, coroutineScope)
            }

            else -> return null
        }
    }
}
