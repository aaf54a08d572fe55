/*
 * Invoking it sets no property on the receiver, so whatever applies it adds no semantics of its
 * own.
 */
package com.torsano.ui.compose.components.tiles

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

// Empty semantics block for the title, used to clear its semantics.
internal object TitleSemanticsLambda : (SemanticsPropertyReceiver) -> Unit {
    override operator fun invoke(it: SemanticsPropertyReceiver) {
    }
}
