/*
 * Holds the launch settings that ClipActivity parses from its Intent extras and passes to
 * ClipScreenContent. Only collectionId and clipId are required. A nullable field is null when its
 * extra was absent or unusable, and defaultUiStyle falls back to AUTO when unset.
 */
package com.torsano.cliprefactoring.presentation.clip

import com.torsano.Storyteller
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.search.SearchInput

data class ClipActivityStartArgs(
    val collectionId: String,
    val clipId: String,
    val searchInput: SearchInput?,
    val useExternalId: Boolean,
    val defaultTheme: UiTheme.Theme?,
    val defaultUiStyle: StorytellerListViewStyle,
    val isPtrEnabled: Boolean,
    val isSingleClip: Boolean,
    val openedReason: OpenedReason,
    val initialCategory: String?,
    val analyticsContext: Map<*, *>?,
    val clipKeyTypeName: String?,
    val externalCategoryId: String?,
    val adConfiguration: Storyteller.StorytellerClipsAdConfiguration
)
