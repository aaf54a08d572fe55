/*
 * Lazy-list item content that renders only a blank spacer, spanning the full width at the fixed
 * height given at construction, when invoked inside a LazyItemScope.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

internal class SpacerItemContent(private val spacerHeight: Dp) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(spacerHeight),
        )
    }
}
