/*
 * Direction of a finished scrub drag, reported in lower case with the drag end.
 */
package com.torsano.cliprefactoring.presentation.clip.components

internal enum class DragDirection {
    FORWARD,
    BACKWARD,
    NONE,
}
