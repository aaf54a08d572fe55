/*
 * Holds a session's total duration and page count, with a zero-valued EMPTY instance.
 */
package com.torsano.domain.entities

import androidx.annotation.Keep

/**
 * @suppress
 */
@Keep
data class InteractionSession(
    val totalDuration: Float,
    val pageCount: Int
) {
    @Keep
    companion object {
        /**
         * Zero duration and zero pages, visible only within this module.
         */
        internal val EMPTY = InteractionSession(
            totalDuration = 0f,
            pageCount = 0
        )
    }
}
