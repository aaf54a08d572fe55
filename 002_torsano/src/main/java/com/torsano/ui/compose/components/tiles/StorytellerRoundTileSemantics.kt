/*
 * A semantics block that registers the Measurer2 as the design info provider, so layout tooling
 * can query the tile's constraint layout through semantics.
 */
package com.torsano.ui.compose.components.tiles

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.setDesignInfoProvider

internal class StorytellerRoundTileSemantics(private val measurer: Measurer2) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semanticProperties: SemanticsPropertyReceiver) {
        semanticProperties.setDesignInfoProvider(provider = measurer)
    }
}
