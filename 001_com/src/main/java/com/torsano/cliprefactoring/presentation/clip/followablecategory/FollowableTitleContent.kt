/*
 * Wraps a title and a modifier in a composable function object that draws ProfileHeaderBackground
 * with exactly those two values whenever it is invoked.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class FollowableTitleContent(
    private val title: String,
    private val modifier: Modifier,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ProfileHeaderBackground(title = title, modifier = modifier)
    }
}
