/*
 * Shows a Material 3 alert dialog for the follow limit, with its text, confirm and dismiss slots
 * filled from the limit config and the two callbacks.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.ui.pager.clips.categorydetails.CategoryDetailsColors

@Composable
internal fun FollowableCategoryLimitDialog(
    limitConfig: SettingsTheme.Behavior.FollowableCategoryLimit,
    onDismiss: () -> Unit,
    onPrimaryAction: (Int) -> Unit
) {
    // onDismiss serves both the dismiss button and taps outside or back presses, so every way out
    // runs the same callback; onPrimaryAction goes only to the confirm content.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { DialogConfirmContent(limitConfig, onPrimaryAction) },
        dismissButton = { DialogDismissButton(onDismiss) },
        text = { DialogTextContent(limitConfig) },
        containerColor = CategoryDetailsColors.surface
    )
}
