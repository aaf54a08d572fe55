/*
 * Represents an exception received remotely, keeping its original class name and message for
 * display.
 */
package com.torsano.remote.common.result

class RemoteThrowable(
    val className: String,
    messageText: String?,
    stackTrace: String,
) : Throwable(messageText) {

    override val message: String? = messageText

    override fun toString(): String {
        return "$className: $message"
    }
}
