/*
 * Defines a pointer input node that only opts into sibling sharing and ignores every event and
 * cancellation.
 */
package com.torsano.ui.common.clip

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.node.PointerInputModifierNode
import androidx.compose.ui.unit.IntSize

// Shares pointer input with sibling nodes without handling any events itself.
internal class SharePointerInputModifierNode :
    Modifier.Node(),
    PointerInputModifierNode {
    /**
     * Returning true lets hit testing go on to siblings below this node instead of stopping at it.
     */
    override fun sharePointerInputWithSiblings(): Boolean = true

    override fun onPointerEvent(
        pointerEvent: PointerEvent,
        pass: PointerEventPass,
        bounds: IntSize
    ) = Unit

    override fun onCancelPointerInput() = Unit
}
