/*
 * Retrofit asks this factory about each service method. It accepts only Call<OperationResult<X>>
 * and returns null for any other type, which lets Retrofit try other factories.
 */
package com.torsano.remote.common.adapters

import com.torsano.remote.common.result.OperationResult
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

class StorytellerResultCallAdapterFactory : CallAdapter.Factory() {
    override fun get(
        returnType: Type,
        ann: Array<out Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        if (returnType !is ParameterizedType) return null
        val containerType = getRawType(returnType)
        if (containerType != Call::class.java) return null

        val resultType = getParameterUpperBound(0, returnType)
        // For example, Call<OperationResult<Story>> passes this check and yields Story on the next
        // line, while Call<Story> returns null here.
        if (resultType !is ParameterizedType || resultType.rawType != OperationResult::class.java) return null

        val operationType = getParameterUpperBound(0, resultType)
        return KotlinResultCallAdapter<Any>(operationType)
    }
}
