/*
 * A request to change the pager's story: a valid story, or a move past the first or last one.
 */
package com.torsano.data

internal sealed class ChangeRequest {
    abstract val smooth: Boolean

    fun isSmooth(): Boolean = smooth
}
