/*
 * Stores the follow-limit config and both callbacks so the limit dialog can be shown later by one
 * call with no arguments.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.runtime.Composable
import com.torsano.data.settings.theme.SettingsTheme

internal class FollowableCategoryLimitDialogUpdater(
    private val limit: SettingsTheme.Behavior.FollowableCategoryLimit,
    private val onDismiss: () -> Unit,
    private val onPrimaryAction: (Int) -> Unit,
    private val changedFlags: Int
) {
    @Composable
    operator fun invoke() {
        // Values pass through unchanged; the dialog supplies the Int given to onPrimaryAction.
        FollowableCategoryLimitDialog(
            limitConfig = limit,
            onDismiss = onDismiss,
            onPrimaryAction = onPrimaryAction
        )
    }
}
