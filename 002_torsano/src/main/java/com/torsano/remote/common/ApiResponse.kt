/*
 * Root of the sealed result type that API calls return; its subclasses are the only possible
 * outcomes.
 */
package com.torsano.remote.common

import androidx.annotation.Keep

@Keep
sealed class ApiResponse<out T> {
    companion object
}
