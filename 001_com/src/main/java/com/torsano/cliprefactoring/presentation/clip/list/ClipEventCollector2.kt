/*
 * Subscribes a composable to the clip event bus and hands each event to a ClipEventFlowCollector
 * built from the screen's callbacks, pager state and refresh flag. Collection starts when the
 * composable enters composition and is cancelled when it leaves.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.presentation.clip.navigation.RefreshResultHandler
import com.torsano.cliprefactoring.presentation.clip.utils.EventBus
import com.torsano.cliprefactoring.presentation.model.ClipScreenState

import kotlinx.coroutines.flow.asSharedFlow

@Composable
internal fun ClipEventCollector(
    eventBus: EventBus,
    callUrlClickApi: Boolean,
    onCallUrlApiCallbackEnd: () -> Unit,
    clipKey: ClipKey,
    clipModel: ClipFeedModel?,
    pagerState: PagerState,
    onSendInfoClick: () -> Unit,
    handleRefreshResult: RefreshResultHandler,
    presentationModel: ClipScreenState,
    isRefreshing: MutableState<Boolean>
) {
    // Keyed on Unit, so recomposition never restarts the collector. It keeps the plain values
    // passed on its first launch, while shared holders such as pagerState and isRefreshing still
    // expose their current contents.
    LaunchedEffect(Unit) {
        // The shared flow never completes, so this collects for the lifetime of the effect
        eventBus.events.asSharedFlow().collect(
            ClipEventFlowCollector(
                callUrlClickApi,
                onCallUrlApiCallbackEnd,
                clipKey,
                clipModel,
                pagerState,
                onSendInfoClick,
                handleRefreshResult,
                presentationModel,
                isRefreshing
            )
        )
    }
}
