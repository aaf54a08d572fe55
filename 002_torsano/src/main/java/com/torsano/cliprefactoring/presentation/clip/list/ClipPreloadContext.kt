/*
 * Groups what the code needs to know to preload around one clip.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import kotlinx.collections.immutable.ImmutableList

/**
 * Plain holder with no checks: currentIndex is not validated against clips, and upcomingClips is
 * kept as a separate list.
 */
internal data class ClipPreloadContext(
    val clip: ClipModel,
    val clips: ImmutableList<ClipModel>,
    val currentIndex: Int,
    val upcomingClips: List<ClipModel>,
)
