/*
 * Size state of the clip progress bar: minimized, in between (expanded, after a touch), or
 * scrubbing.
 */
package com.torsano.cliprefactoring.presentation.clip.components

enum class ProgressBarState {
    MINIMIZED,
    IN_BETWEEN,
    SCRUBBING,
}
