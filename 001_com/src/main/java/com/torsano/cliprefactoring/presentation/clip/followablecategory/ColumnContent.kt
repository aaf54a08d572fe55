/*
 * Column-scoped helper returning a composable lambda that renders ClipFollowableToolbar. It passes
 * the state, two integers, the font, and the back, follow and share callbacks.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily

fun ColumnScope.ColumnContent(
    state: FollowableCategoryUiState,
    firstInt: Int,
    secondInt: Int,
    fontFamily: FontFamily,
    onBack: () -> Unit,
    onFollow: () -> Unit,
    onShare: () -> Unit
): @Composable () -> Unit = {
    ClipFollowableToolbar(state, firstInt, secondInt, fontFamily, onBack, onFollow, onShare)
}
