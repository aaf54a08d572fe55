/*
 * Reports list loading events for one category, tagging each with the owning CategoryTab so that
 * a single pair of callbacks can serve several lists; error details, tile taps and player
 * dismissal are dropped.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.runtime.State

import com.torsano.domain.entities.StorytellerError
import com.torsano.ui.compose.StorytellerTileType
import com.torsano.ui.list.StorytellerListViewDelegate

/**
 * A delegate that reports data load state for a specific category to the caller.
 */
internal class FollowableCategoryListDelegate(
    private val owner: CategoryTab,
    private val onLoadStartedCallback: State<(CategoryTab) -> Unit>,
    private val onLoadCompleteCallback: State<(CategoryTab, Boolean, Int) -> Unit>
) : StorytellerListViewDelegate {
    /**
     * Reading value on every event runs the lambda held at that moment, not the one present when
     * the delegate was built.
     */
    override fun onDataLoadStarted() {
        onLoadStartedCallback.value.invoke(owner)
    }
    override fun onDataLoadComplete(success: Boolean, error: StorytellerError?, count: Int) {
        onLoadCompleteCallback.value.invoke(owner, success, count)
    }
    override fun onTileTapped(tileType: StorytellerTileType) {}
    override fun onPlayerDismissed() {}
}
