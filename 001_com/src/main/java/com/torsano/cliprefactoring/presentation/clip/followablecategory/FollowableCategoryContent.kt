/*
 * Packages a ClipsGridSection call into a composable lambda, passing the screen state, per-tab
 * item lists, font and callbacks through unchanged.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily

/**
 * noinline lets the callbacks be captured by the returned lambda.
 */
internal inline fun FollowableCategoryContent(
    state: ClipFollowableProfileScreenState,
    items: Map<CategoryTab, List<Pair<String, Int>>>,
    fontFamily: FontFamily,
    noinline onClick: (CategoryTab) -> Unit,
    noinline content: @Composable (item: Pair<String, Int>) -> Unit
): @Composable () -> Unit = {
    ClipsGridSection(
        state,
        items,
        fontFamily,
        onClick,
        content
    )
}
