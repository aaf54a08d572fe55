/*
 * Forwards list loading events to two caller-supplied lambdas without any category tag, discarding
 * the error detail and ignoring tile taps and player dismissal.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.runtime.State

import com.torsano.domain.entities.StorytellerError
import com.torsano.ui.compose.StorytellerTileType
import com.torsano.ui.list.StorytellerListViewDelegate

/**
 * A delegate that reports data load state to the caller.
 */
internal class FollowableCategoryLambdaListDelegate(
    private val onLoadStarted: State<() -> Unit>,
    private val onLoadComplete: State<(Boolean, Int) -> Unit>
) : StorytellerListViewDelegate {
    /**
     * Each event reads the State's current value, so a lambda replaced after construction is the
     * one that runs.
     */
    override fun onDataLoadStarted() {
        onLoadStarted.value.invoke()
    }
    override fun onDataLoadComplete(success: Boolean, error: StorytellerError?, count: Int) {
        onLoadComplete.value.invoke(success, count)
    }
    override fun onTileTapped(tileType: StorytellerTileType) {}
    override fun onPlayerDismissed() {}
}
