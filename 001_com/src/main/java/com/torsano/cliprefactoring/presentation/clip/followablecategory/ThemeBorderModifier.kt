/*
 * Builds a modifier extension that draws a 2 dp border, white when the state's theme is dark and
 * black otherwise.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

fun ThemeBorderModifier(state: FollowableCategoryUiState): Modifier.() -> Modifier = {
    border(
        2.dp,
        if (state.theme.isDark()) Color.White else Color.Black
    )
}
