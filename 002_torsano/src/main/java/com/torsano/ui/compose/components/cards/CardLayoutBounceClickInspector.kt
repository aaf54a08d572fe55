/*
 * Supplies inspector metadata for a click modifier: when invoked with an InspectorInfo, it sets
 * the name to bounceClick and records the enabled flag in its property map.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.ui.platform.InspectorInfo

/**
 * Inspector info for the card layout's bounce click modifier.
 * The "onClick" property holds the [onClick] lambda.
 */
internal class CardLayoutBounceClickInspector(
    private val enabled: Boolean,
    private val onClick: (CardUiModel) -> Unit,
    private val model: CardUiModel,
) : (InspectorInfo) -> Unit {
    override fun invoke(info: InspectorInfo) {
        info.name = "bounceClick"
        info.properties["enabled"] = enabled
        info.properties["onClick"] = onClick
    }
}
