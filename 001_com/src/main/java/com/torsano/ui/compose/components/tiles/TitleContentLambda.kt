/*
 * Re-invokes Title with the captured modifier, text, maxLines, style and default mask when Compose
 * restarts the title's scope.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.torsano.ui.compose.components.tiles

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

// Restarts Title with the same arguments on recomposition.
internal class TitleContentLambda(private val modifier: Modifier, private val text: String, private val maxLines: Int, private val style: TextStyle, private val changedFlags: Int, private val defaultMask: Int) : Function2<Composer?, Int, Unit> {
    override operator fun invoke(composer: Composer?, changed: Int) {
        // The incoming changed argument goes unused; the captured flags get bit 0 set before
        // updateChangedFlags, so the restarted call is not skipped.
        Title(modifier, text, maxLines, style, composer, updateChangedFlags(changedFlags or 1), defaultMask)
    }
}
