/*
 * Routes each collected event to exactly one of three actions: a clip-change callback, marking the
 * listener ready, or a parent-reload callback. Branches are checked in order, and the first match
 * wins.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.runtime.MutableState
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.presentation.clip.utils.ClipEvent
import com.torsano.cliprefactoring.presentation.model.ClipScreenState
import kotlinx.coroutines.flow.FlowCollector

internal class ClipEventHandler(
    private val isFollowing: Boolean,
    private val onCurrentClipChanged: () -> Unit,
    private val clipKey: ClipKey,
    private val onParentReloaded: (Boolean) -> Unit,
    private val presenterViewState: ClipScreenState,
    private val isListenerReady: MutableState<Boolean>
) : FlowCollector<ClipEvent> {
    
    override suspend fun emit(value: ClipEvent) {
        when {
            // Only the Initial event takes this path in following mode. Other events from a
            // following feed fall through to the categoryId checks.
            isFollowing && value == ClipEvent.Initial -> onCurrentClipChanged()
            
            // Without a category, every such event just sets the ready flag to true again, so
            // duplicates have no further effect.
            clipKey.categoryId == null -> {
                isListenerReady.value = true
            }
            
            else -> {
                // The parent callback runs before flagState is set, so anything reacting to the
                // flag sees the reload already requested.
                onParentReloaded(true)
                presenterViewState.flagState.value = true
            }
        }
    }
}
