/*
 * Adds an accessibility click label to a card only when its model carries an action, and puts the
 * action's type into the label.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.onClick

internal class CardLayoutSemanticsLambda(private val model: CardUiModel) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // With no action, no semantics are set, and the label is registered with a null action
        // lambda.
        model.action?.let { action ->
            receiver.onClick(label = "Open a ${action.type} Action Available", action = null)
        }
    }
}
