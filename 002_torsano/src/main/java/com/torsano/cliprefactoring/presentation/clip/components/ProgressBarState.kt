/*
 * Size state of the clip progress bar: minimized, in between (after a touch), expanded, or
 * scrubbing.
 */
package com.torsano.cliprefactoring.presentation.clip.components

enum class ProgressBarState {
    MINIMIZED,
    IN_BETWEEN,
    EXPANDED,
    SCRUBBING,
}
