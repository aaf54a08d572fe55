/*
 * Calls TitlePlaceholder again with the captured modifier, colors, brush, alignment and default
 * mask whenever Compose restarts that placeholder's scope.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.torsano.ui.compose.components.tiles

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush

// Restarts TitlePlaceholder with the same arguments on recomposition.
internal class TitlePlaceholderContentLambda(private val modifier: Modifier, private val color: Long, private val backgroundColor: Long, private val brush: Brush, private val horizontalAlignment: Alignment.Horizontal, private val changedFlags: Int, private val defaultMask: Int) : Function2<Composer?, Int, Unit> {
    override operator fun invoke(composer: Composer?, changed: Int) {
        // Only captured values are used; bit 0 is set on the stored flags before
        // updateChangedFlags, so the restarted call recomposes instead of skipping.
        TitlePlaceholder(modifier, color, backgroundColor, brush, horizontalAlignment, composer, updateChangedFlags(changedFlags or 1), defaultMask)
    }
}
