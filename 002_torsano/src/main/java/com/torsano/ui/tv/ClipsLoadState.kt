/*
 * Loading state of the TV clip feed: idle, loading the first page, loading a further page, or
 * failed. The clip list screen keeps the same four states as ClipListLoadState.
 */
package com.torsano.ui.tv

internal enum class ClipsLoadState {
    IDLE,
    LOADING,
    PAGINATING,
    ERROR,
}
