/*
 * Exception rebuilt from ThrowableData, keeping the original class name only as text.
 */
package com.torsano.remote.common.result

internal class RemoteThrowable(
    val className: String,
    override val message: String?,
    stackTrace: String,
) : Throwable(message) {
    override fun toString(): String {
        return "$className: $message"
    }
}
