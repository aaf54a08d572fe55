/*
 * Bundles the pager's scope, playback mode, opened reason and optional analytics key-value context
 * into one immutable value.
 */
package com.torsano.ui.pager

import com.torsano.data.ScopeId
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.PlaybackMode

internal data class StoryPagerActivityStartArgs(
    val scope: ScopeId,
    val playbackMode: PlaybackMode,
    val openedReason: OpenedReason,
    val analyticsContext: Map<String, String>?,
)
