/*
 * Serializable snapshot of a throwable: class name, optional message and full stack trace as text.
 */
package com.torsano.remote.common.result

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.torsano.remote.common.result.ThrowableSerializer.ThrowableData")
internal data class ThrowableData(
    val className: String,
    val message: String?,
    val stackTrace: String,
)
