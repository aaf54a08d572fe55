/*
 * Holds one clip's watch timer: its start time, accumulated time and whether timing is running.
 */
package com.torsano.ui.tv.analytics

class SessionStats {
    var startMillis: Long = 0L
    var totalMillis: Long = 0L
    var running: Boolean = false
}
