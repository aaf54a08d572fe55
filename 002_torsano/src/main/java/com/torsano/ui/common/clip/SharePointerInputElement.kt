/*
 * Supplies one shared modifier element whose node lets pointer events also reach sibling nodes.
 */
package com.torsano.ui.common.clip

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

internal object SharePointerInputElement :
    ModifierNodeElement<SharePointerInputModifierNode>() {

    override fun create(): SharePointerInputModifierNode {
        return SharePointerInputModifierNode()
    }

    override fun update(node: SharePointerInputModifierNode) = Unit

    override fun InspectorInfo.inspectableProperties() {
        name = "sharePointerInputWithSiblings"
    }

    /**
     * Identity equality and a class-based hash make every use compare equal, so an existing node
     * is kept and update has nothing to copy.
     */
    override fun equals(other: Any?): Boolean {
        return other === this
    }

    override fun hashCode(): Int {
        return SharePointerInputElement::class.java.hashCode()
    }
}
