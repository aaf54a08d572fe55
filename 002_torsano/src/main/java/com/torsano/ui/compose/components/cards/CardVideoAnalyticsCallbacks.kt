/*
 * Groups start, heartbeat and completion callbacks for card video analytics; each defaults to a
 * no-op.
 */
package com.torsano.ui.compose.components.cards

import com.torsano.domain.entities.VideoStartReason

internal data class CardVideoAnalyticsCallbacks(
    val onStarted: (CardUiModel, VideoStartReason) -> Unit = { _, _ -> },
    val onHeartbeat: (CardUiModel, Float) -> Unit = { _, _ -> },
    val onCompleted: (CardUiModel, Float) -> Unit = { _, _ -> },
)
