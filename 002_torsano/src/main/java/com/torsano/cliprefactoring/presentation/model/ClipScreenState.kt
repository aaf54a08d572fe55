/*
 * Holds mutable state for one clip screen: analytics holders, an observable Compose flag, the
 * latest event data, and close callbacks.
 */
package com.torsano.cliprefactoring.presentation.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.torsano.domain.entities.ClosedReason
import com.torsano.domain.usecases.analytics.ClipAnalyticsManager
import com.torsano.domain.usecases.analytics.ClipAdsAnalyticsManager

internal class ClipScreenState(
    val clipAnalyticsManager: ClipAnalyticsManager,
    val clipAdsAnalyticsManager: ClipAdsAnalyticsManager,
    val properties: Map<String, Any?>?
) {
    val flagState: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Same MutableState object as flagState, not a copy, so a write through either is seen by
     * both.
     */
    val flagStateView: MutableState<Boolean> = flagState
    var eventData: EventData? = null
    /**
     * Stays a nav-button tap until something assigns another reason.
     */
    var closedReason: ClosedReason = ClosedReason.NAV_BUTTON_TAPPED
    var onDismiss: (() -> Float)? = null
    var onCloseRequest: (() -> List<String>)? = null
}
