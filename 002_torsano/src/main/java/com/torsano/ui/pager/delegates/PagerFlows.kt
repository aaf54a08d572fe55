/*
 * Holds the pager's observable state as read-only flows, each starting from a fixed initial value:
 * no page, false flags, zero elapsed fraction, null duration. The two gesture flows are shared
 * flows without replay, so a collector only sees events emitted after it subscribes.
 */
package com.torsano.ui.pager.delegates

import com.torsano.domain.entities.pages.Page
import com.torsano.ui.compose.embedded.EmbeddedClipsPageType
import com.torsano.ui.pager.gestures.GestureEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.runningFold

internal class PagerFlows {
    val currentPage = MutableStateFlow<Page?>(null).asStateFlow()

    val previousPage: Flow<Page?> =
        MutableStateFlow<Page?>(null)
            .runningFold(initial = null as Page?) { acc, _ -> acc }
    val updateChannelTransitions = MutableStateFlow(false).asStateFlow()
    val buffersReady = MutableStateFlow(false).asStateFlow()
    val pageEventPlayed = MutableStateFlow(EmbeddedClipsPageType.ForYou(true)).asStateFlow()
    val elapsedFraction = MutableStateFlow(0.0f).asStateFlow()
    val currentItemDuration = MutableStateFlow<Long?>(null).asStateFlow()
    val applyStoryLongPressTrigger = MutableSharedFlow<GestureEvent>().asSharedFlow()
    val gestureEvents = MutableSharedFlow<GestureEvent>().asSharedFlow()
    /**
     * The fresh Any instance makes each pair unequal to any other, so a StateFlow holding it does
     * not conflate a new pair that has the same string.
     */
    val selectedIndex = MutableStateFlow<Pair<String?, Any>>(null to Any()).asStateFlow()

    companion object
}
