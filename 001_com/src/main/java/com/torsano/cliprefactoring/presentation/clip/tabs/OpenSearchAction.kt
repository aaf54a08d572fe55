/*
 * Builds a click action that opens the search screen from the clip player. It scopes the search to
 * the clip key's collection and packs the current clip, if there is one, into a ClipParcel. It
 * also passes along the player's theme and list style. State is read when the action runs, not
 * when it is built, so the parcel holds the clip on screen at tap time.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import android.content.Context
import androidx.compose.runtime.State
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.presentation.model.ClipScreenState
import com.torsano.data.SearchScope
import com.torsano.domain.entities.SearchFrom
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.search.ClipSearchItem
import com.torsano.ui.search.SearchLauncher
import com.torsano.ui.search.SearchInput

internal fun OpenSearchAction(
    clipKey: ClipKey,
    config: ClipScreenState,
    context: Context,
    listViewStyle: StorytellerListViewStyle,
    state: State<ClipTabsState>,
    ) : () -> Unit  = {
    val scopeIdApp =
        SearchScope(
            searchInput = SearchInput.EMPTY,
            isForStories = false,
            collectionId = clipKey.collection,
        )

    val clipParcel = state.value.currentClip?.let { clip ->
        val pa = clip.primaryAction
        // A clip with no primary action gets a false flag and null action fields. When there is no
        // current clip, the parcel is null.
        ClipSearchItem(
            clip.id,
            clip.categories,
            clip.title,
            clip.currentPosition,
            clipKey.collection,
            clip.getCurrentCategory(clipKey.categoryId),
            clip.isLive,
            pa != null,
            pa?.text,
            pa?.type?.serializedValue,
            pa?.url,
            pa?.id
        )
    }

    // the story parcel keeps its default value
    SearchLauncher.launchSearch(
        context,
        SearchFrom.CLIPS_PLAYER,
        scopeIdApp,
        config.properties,
        clipParcel = clipParcel,
        theme = state.value.theme.let { UiTheme(it, it, null) },
        inheritedUiStyle = listViewStyle
    )
}
