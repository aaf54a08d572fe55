/*
 * Handles a change of the current clip, which may be null when there is none. It writes the clip
 * into the view model's UI state, forwards it to the tabs listener and reports whether the feed is
 * empty. For a non-null clip it also refreshes the analytics tracker's current entry. It
 * implements (ClipModel?) -> Unit, so callers invoke it like a function.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.runtime.State
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.domain.model.clip.analyticsCollectionCount
import com.torsano.cliprefactoring.domain.model.clip.isEmpty
import com.torsano.cliprefactoring.presentation.clip.tabs.OnCurrentClipChanged
import com.torsano.cliprefactoring.presentation.model.ClipAnalyticsTracker
import com.torsano.cliprefactoring.presentation.model.EventData
import com.torsano.ui.search.SearchInput
import kotlinx.coroutines.flow.update

internal class ClipViewedHandler2(
    private val viewModel: ClipListViewModel,
    private val tabsController: OnCurrentClipChanged,
    private val onEmptyChanged: (Boolean) -> Unit,
    private val analyticsTracker: ClipAnalyticsTracker,
    private val clipKey: ClipKey,
    private val searchInput: SearchInput?,
    private val captionExpanded: State<ClipListUiState>
) : (ClipModel?) -> Unit {
    override fun invoke(clip: ClipModel?) {
        viewModel.mutableUiState.update { it.copy(currentClip = clip) }
        tabsController(clip)
        // isEmpty is called on the possibly null feed, and this runs for null clips as well.
        onEmptyChanged(captionExpanded.value.clipFeed.isEmpty())
        if (clip != null) {
            // Assumes a feed is present whenever a clip is reported; otherwise this throws.
            val clipFeed = captionExpanded.value.clipFeed!!
            val totalClipCount = clipFeed.analyticsCollectionCount
            val isPlaying = captionExpanded.value.isPlaying
            val clipPlayDuration = ClipDurationViewed(viewModel)
            val clipsViewedList = ClipViewedIds(viewModel)
            // An empty clip id sets the tracker entry to null and leaves durationViewed and
            // viewedClipIds as they were.
            val clipPresentationModel = if (clip.id.length == 0) {
                null
            } else {
                analyticsTracker.durationViewed = clipPlayDuration
                analyticsTracker.viewedClipIds = clipsViewedList
                EventData(
                    clip,
                    clipKey,
                    searchInput,
                    isPlaying,
                    totalClipCount,
                    0.0f,
                    emptyList(),
                    analyticsTracker.clipStates
                )
            }
            analyticsTracker.entry = clipPresentationModel
        }
    }
}
