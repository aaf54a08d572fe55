/*
 * Pairs a value with the one before it; either may be null.
 */
package com.torsano.ui.common

data class History(
    val previous: Any?,
    val current: Any?
)
