/*
 * Bundles one clip's identity, search input, mute flag, clip count, viewing progress and extra
 * context into an immutable value with data-class equality.
 */
package com.torsano.cliprefactoring.presentation.model

import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.ui.search.SearchInput

internal data class EventData(
    val clipModel: ClipModel,
    val clipKey: ClipKey,
    val searchInput: SearchInput?,
    val isMuted: Boolean,
    val totalClips: Int,
    val durationViewed: Float,
    val viewedClipIds: List<String?>,
    val context: Map<String, Any?>?
)
