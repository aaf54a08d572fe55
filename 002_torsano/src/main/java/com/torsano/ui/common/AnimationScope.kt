package com.torsano.ui.common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * The tile animation of the lists of one data scope, as the player sees it.
 */
internal interface AnimationController

/**
 * When the player opened from a list closes, [updateTileState] publishes the story it showed last
 * (an empty id for an ad) on [tileStates], so the list scrolls to that tile and animates it.
 */
internal class AnimationScope(private val scope: CoroutineScope) : AnimationController {
    private val states = MutableSharedFlow<PlayerDismissedResult>()
    val tileStates: SharedFlow<PlayerDismissedResult> = states

    fun updateTileState(storyId: String) {
        scope.launch { states.emit(PlayerDismissedResult(storyId)) }
    }
}
