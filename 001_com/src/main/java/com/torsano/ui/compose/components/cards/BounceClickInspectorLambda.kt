/*
 * Supplies the layout-inspector metadata for the bounce-click modifier: the modifier's name, the
 * enabled flag, and an onClick entry built from the callback and model.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.ui.platform.InspectorInfo

internal class BounceClickInspectorLambda internal constructor(
    private val enabled: Boolean,
    private val onClick: (CardUiModel) -> Unit,
    private val model: CardUiModel,
) : (InspectorInfo) -> Unit {
    override fun invoke(info: InspectorInfo) {
        info.name = "bounceClick"
        info.properties["enabled"] = enabled
        info.properties["onClick"] = { onClick(model) }
    }
}
