/*
 * Bundles the scope, playback mode, opening reason and optional analytics map that a story pager
 * activity starts with.
 */
package com.torsano.ui.pager

import com.torsano.data.ScopeId
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.PlaybackMode

data class StoryPagerActivityStartArgs(
    val scope: ScopeId,
    val playbackMode: PlaybackMode,
    val openedReason: OpenedReason,
    val analyticsContext: Map<String, Any>?,
)
