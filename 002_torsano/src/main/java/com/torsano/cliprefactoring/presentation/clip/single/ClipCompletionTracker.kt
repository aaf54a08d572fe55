package com.torsano.cliprefactoring.presentation.clip.single

/**
 * Completion data of one clip, in milliseconds: when playback was last (re)started, the position
 * reached and the clip duration. SingleClipViewModel resets it; trackClipNavigation fills it.
 */
internal class ClipCompletionTracker {
    var startedAtMs: Long = 0L
    var positionMs: Long = 0L
    var durationMs: Long = 0L
}
