/*
 * Composable that lays out a clips data model as a full-width grid, optionally tied to a search
 * input, by forwarding its arguments to StorytellerEntryPoint.
 */
package com.torsano.ui.compose.components.lists.grid

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.ui.compose.components.lists.StorytellerEntryPoint
import com.torsano.ui.list.StorytellerListViewDelegate
import com.torsano.ui.search.SearchInput

@Composable
fun StorytellerClipsGrid(
  modifier: Modifier = Modifier,
  gridState: StorytellerGridState = rememberStorytellerGridState(),
  dataModel: StorytellerClipsDataModel,
  isPaged: Boolean,
  delegate: StorytellerListViewDelegate,
  searchInput: SearchInput? = null,
  isVisible: Boolean = true,
  isEnabled: Boolean = true
) {
  // The isPaged argument only sets showTitle, and the entry point always receives isPaged = true;
  // isEnabled maps to tracking, and the grid is not collapsible here.
  StorytellerEntryPoint(
    gridState = gridState,
    dataModel = dataModel,
    isPaged = true,
    isVisible = isVisible,
    delegate = delegate,
    modifier = modifier.fillMaxWidth(),
    isTrackingEnabled = isEnabled,
    showTitle = isPaged,
    searchInput = searchInput
  )
}
