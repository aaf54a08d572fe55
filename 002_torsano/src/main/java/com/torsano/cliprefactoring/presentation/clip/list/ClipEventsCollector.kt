/*
 * Starts collecting bus events into a ClipEventHandler for as long as this composable stays in
 * composition. The effect key is the constant true, so the handler is built once from the first
 * composition's arguments. Later changes to isFollowing, clipKey or the callbacks are not picked
 * up.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.presentation.clip.utils.EventBus
import com.torsano.cliprefactoring.presentation.model.ClipScreenState
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Collects clip events; for the initial event of a following feed notifies about the current clip,
 * otherwise marks the listener as ready for the current feed or notifies the parent feed for categories.
 */
@Composable
internal fun handleClipEventsCollector(
    eventBus: EventBus,
    isFollowing: Boolean,
    onCurrentClipChanged: () -> Unit,
    clipKey: ClipKey,
    disposeScope: (Boolean) -> Unit,
    presenterViewState: ClipScreenState,
    isListenerReady: MutableState<Boolean>
) {
    LaunchedEffect(true) {
        // disposeScope is passed as the handler's onParentReloaded, so it receives true whenever a
        // category event arrives.
        val collector = ClipEventHandler(
            clipKey = clipKey,
            isFollowing = isFollowing,
            onCurrentClipChanged = onCurrentClipChanged,
            presenterViewState = presenterViewState,
            isListenerReady = isListenerReady,
            onParentReloaded = disposeScope
        )
        // collect suspends for the lifetime of the effect and stops only when the effect is
        // cancelled on leaving composition.
        eventBus.events.asSharedFlow().collect(collector)
    }
}
