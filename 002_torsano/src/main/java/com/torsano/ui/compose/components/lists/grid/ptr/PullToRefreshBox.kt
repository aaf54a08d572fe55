package com.torsano.ui.compose.components.lists.grid.ptr

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable

/**
 * Pull-to-refresh around a grid: when [enablePullToRefresh] (the grid allows pull to refresh) is false the
 * content is shown in a plain Box; otherwise material3's box shows the indicator while
 * [isRefreshing] is true and calls [refresh] when the user pulls.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PullToRefreshBox(
    enablePullToRefresh: Boolean,
    isRefreshing: Boolean,
    refresh: () -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    if (enablePullToRefresh) {
        androidx.compose.material3.pulltorefresh.PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = refresh,
            content = content,
        )
    } else {
        Box(content = content)
    }
}
