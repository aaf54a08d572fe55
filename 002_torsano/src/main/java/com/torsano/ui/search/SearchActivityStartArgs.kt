/*
 * Groups the start values for the search activity. The story, clip, analytics map and theme may be
 * null, while the scope, origin and list style are always set.
 */
package com.torsano.ui.search

import com.torsano.data.ScopeId
import com.torsano.domain.entities.SearchFrom
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme

internal data class SearchActivityStartArgs(
    val scope: ScopeId,
    val storyParcel: StoryPageSelection?,
    val clipParcel: ClipSearchItem?,
    val searchFrom: SearchFrom,
    val analyticsContext: Map<String, Any?>?,
    val inheritedTheme: UiTheme?,
    val inheritedUiStyle: StorytellerListViewStyle,
)
