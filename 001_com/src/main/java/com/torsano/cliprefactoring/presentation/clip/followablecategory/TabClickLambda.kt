/*
 * Adapts a LaunchFollowableLayoutCollect into a plain no-argument callback that runs it each time
 * it is called.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import com.torsano.cliprefactoring.presentation.clip.tabs.LaunchFollowableLayoutCollect

internal class TabClickLambda(
    private val tabSelectAction: LaunchFollowableLayoutCollect,
) : () -> Unit {
    override fun invoke() {
        tabSelectAction()
    }
}
