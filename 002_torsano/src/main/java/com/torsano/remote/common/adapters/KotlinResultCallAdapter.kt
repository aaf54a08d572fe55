/*
 * Keeps no state beyond responseType, the type Retrofit converts bodies into. Each adapt wraps the
 * given call in a new StorytellerResultCall.
 */
package com.torsano.remote.common.adapters

import com.torsano.remote.common.result.OperationResult
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter

/**
 * A Call adapter that wraps calls in a [StorytellerResultCall], so that both an Enqueue and an
 * Execute deliver their outcome as an [OperationResult].
 */
internal class KotlinResultCallAdapter<T>(
    private val responseType: Type
) : CallAdapter<T, Call<OperationResult<T>>> {
    override fun responseType() = responseType

    override fun adapt(call: Call<T>): Call<OperationResult<T>> = StorytellerResultCall(call)
}
