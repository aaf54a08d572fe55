/*
 * Shows the dialog that appears when the followable-category limit is reached. The config provides
 * both the message and the primary action, and choosing that action reports its type to the
 * caller.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.ui.pager.clips.categorydetails.UnfollowDialog

@Composable
internal fun FollowableCategoryLimitDialog(
    limitConfig: SettingsTheme.Behavior.FollowableCategoryLimit,
    onDismiss: () -> Unit,
    onPrimaryAction: (SettingsTheme.Behavior.FollowableCategoryLimit.PrimaryActionType) -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { FollowableCategoryLimitContent(limitConfig, onPrimaryAction) },
        dismissButton = { FollowableCategoryLimitButton(onDismiss) },
        text = { FollowableCategoryLimitText(limitConfig) },
        containerColor = UnfollowDialog.containerColor
    )
}
