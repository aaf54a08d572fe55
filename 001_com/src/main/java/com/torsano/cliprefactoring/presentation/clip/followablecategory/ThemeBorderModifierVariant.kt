/*
 * Builds the same modifier as ThemeBorderModifier: a 2 dp border, white on a dark theme and black
 * otherwise.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

fun ThemeBorderModifier2(state: FollowableCategoryUiState): Modifier.() -> Modifier = {
    border(
        2.dp,
        if (state.theme.isDark()) Color.White else Color.Black
    )
}
