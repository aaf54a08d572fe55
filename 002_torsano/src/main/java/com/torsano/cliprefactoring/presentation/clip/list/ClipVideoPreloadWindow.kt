/*
 * Groups the video URLs around the current position for preloading.
 */
package com.torsano.cliprefactoring.presentation.clip.list

/**
 * Previous and current URLs may be null. upcomingVideoUrls is a mutable ArrayList, so equals and
 * hashCode follow its contents at the moment they are called.
 */
data class ClipVideoPreloadWindow(
    val previousVideoUrl: String?,
    val currentVideoUrl: String?,
    val upcomingVideoUrls: ArrayList<String>,
)
