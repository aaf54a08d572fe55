/*
 * Shows the onboarding start label string in bold 16sp text with a 21sp line height.
 */
package com.torsano.cliprefactoring.presentation.clip

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.torsano.R

/**
 * Because it extends RowScope, it can only be called inside a Row's content.
 */
@Composable
internal fun RowScope.StartLabel() {
    Text(
        text = stringResource(id = R.string.storyteller_onboarding_startLabel),
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 21.sp
    )
}
