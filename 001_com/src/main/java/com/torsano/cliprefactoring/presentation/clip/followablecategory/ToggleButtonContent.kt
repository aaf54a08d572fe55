/*
 * Wraps UpdateThemeEffect, with its enabled flag and click callback, into a composable lambda.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.runtime.Composable

fun ToggleButtonContent(enabled: Boolean, onClick: () -> Unit): @Composable () -> Unit = {
    UpdateThemeEffect(enabled, onClick)
}
