/*
 * A lazy list item lambda that emits a blank, full-width gap whose height is taken from the stored
 * float.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SpacerItemLambda(
    private val spacerHeight: Float,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The float is read as dp, so a spacerHeight of 16f gives a 16.dp gap; the item scope is
        // not used.
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(spacerHeight.dp))
    }
}
