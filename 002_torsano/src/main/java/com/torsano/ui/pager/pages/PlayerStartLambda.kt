/*
 * Suspending block that prepares the owner's player for the owner's current page, passing 1, false
 * and the idle view state.
 */
package com.torsano.ui.pager.pages

import com.torsano.ui.customviews.IdleViewState
import kotlinx.coroutines.CoroutineScope

internal class PlayerStartLambda(private val owner: PageFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val player = owner.storytellerPlayer
        // The index is read when the block runs, not when it is built.
        val pageIndex = owner.pageId.value
        val prepSettings = IdleViewState.INSTANCE
        player.prepare2(pageIndex, 1, false, prepSettings)
    }
}
