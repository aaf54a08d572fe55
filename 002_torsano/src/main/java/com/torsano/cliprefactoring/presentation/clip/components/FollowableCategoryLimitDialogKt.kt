/*
 * Shows the dialog that appears when the followable-category limit is reached. The config provides
 * both the message and the primary action, and choosing that action reports it to the caller.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torsano.R
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.Action
import com.torsano.ui.pager.clips.categorydetails.UnfollowDialogColors

@Composable
internal fun FollowableCategoryLimitDialog(
    limitConfig: SettingsTheme.Behavior.FollowableCategoryLimit,
    onDismiss: () -> Unit,
    onPrimaryAction: (Action) -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        // A missing dialogAction gives no confirm button.
        confirmButton = {
            limitConfig.dialogAction?.toAction(false)?.let { action ->
                TextButton(onClick = { onPrimaryAction(action) }) { Text(action.text.orEmpty()) }
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.btn_cta_cancel)) } },
        text = { Text(limitConfig.dialogCopy.orEmpty()) },
        containerColor = UnfollowDialogColors.containerColor
    )
}
