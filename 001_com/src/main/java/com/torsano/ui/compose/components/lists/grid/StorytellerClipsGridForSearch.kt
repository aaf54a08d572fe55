/*
 * Composable that shows a clips data model as a full-width, collapsible grid for search results,
 * with the title hidden and paging always on; it passes every setting straight to
 * StorytellerEntryPoint.
 */
package com.torsano.ui.compose.components.lists.grid

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.ui.compose.components.lists.StorytellerEntryPoint
import com.torsano.ui.list.StorytellerListViewDelegate
import com.torsano.ui.search.SearchInput

@Composable
fun StorytellerClipsGridForSearch(
  modifier: Modifier = Modifier,
  gridState: StorytellerGridState = rememberStorytellerGridState(),
  dataModel: StorytellerClipsDataModel,
  delegate: StorytellerListViewDelegate,
  isSearch: Boolean = true,
  searchInput: SearchInput?,
  searchLazyListState: LazyListState,
  searchFraction: Float,
  isEnabled: Boolean = true
) {
  // isSearch becomes the entry point's visibility and isEnabled becomes its tracking switch; the
  // search input, the scroll state of the surrounding search list and searchFraction pass through
  // unchanged.
  StorytellerEntryPoint(
    gridState = gridState,
    dataModel = dataModel,
    isPaged = true,
    isVisible = isSearch,
    delegate = delegate,
    modifier = modifier.fillMaxWidth(),
    isTrackingEnabled = isEnabled,
    allowCollapse = true,
    showTitle = false,
    searchInput = searchInput,
    searchFraction = searchFraction,
    searchLazyListState = searchLazyListState
  )
}
