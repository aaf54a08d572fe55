/*
 * A successful operation result wrapping one value, tagged with a fixed serial name.
 */
package com.torsano.remote.common.result

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.torsano.remote.common.result.OperationResult.Success")
public data class Success<out T>(
    val value: T,
) : OperationResult<T>()
