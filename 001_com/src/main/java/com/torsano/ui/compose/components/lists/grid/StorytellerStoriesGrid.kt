/*
 * Composable that renders a stories data model as a full-width grid through StorytellerEntryPoint,
 * using the caller's choices for title and visibility.
 */
package com.torsano.ui.compose.components.lists.grid

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.ui.compose.components.lists.StorytellerEntryPoint
import com.torsano.ui.list.StorytellerListViewDelegate

@Composable
fun StorytellerStoriesGrid(
  modifier: Modifier = Modifier,
  gridState: StorytellerGridState = rememberStorytellerGridState(),
  dataModel: StorytellerStoriesDataModel,
  showTitle: Boolean,
  delegate: StorytellerListViewDelegate,
  isVisible: Boolean = true
) {
  // Paging and tracking are always on here and no search input is passed, unlike the clips grids,
  // which let the caller turn tracking off.
  StorytellerEntryPoint(
    gridState = gridState,
    dataModel = dataModel,
    isPaged = true,
    showTitle = showTitle,
    isVisible = isVisible,
    delegate = delegate,
    modifier = modifier.fillMaxWidth(),
    isTrackingEnabled = true
  )
}
