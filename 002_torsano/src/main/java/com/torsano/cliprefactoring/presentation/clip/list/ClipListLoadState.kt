/*
 * Load state of the clip list: idle, loading the first page, paginating, or failed.
 */
package com.torsano.cliprefactoring.presentation.clip.list

enum class ClipListLoadState {
    IDLE,
    LOADING,
    PAGINATING,
    ERROR,
}
