/*
 * Shows a confirmation dialog before unfollowing a category. A title and a message are stacked in
 * a column, with a confirm button that runs onUnfollow and a cancel button that runs onCancel.
 * Tapping outside the dialog or pressing back also calls onCancel. The dialog keeps no state of
 * its own and stays visible only while the caller composes it.
 */
package com.torsano.ui.pager.clips.categorydetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.torsano.R

@Composable
internal fun UnfollowDialog(
    onUnfollow: () -> Unit,
    onCancel: () -> Unit,
) {

    // Width is held between 280 and 560 dp and height wraps the content, so the dialog grows with
    // its text without stretching across wide screens.
    AlertDialog(
        containerColor = UnfollowDialogColors.containerColor,
        onDismissRequest = onCancel,
        confirmButton = {
            TextButton(
                onClick = onUnfollow,
                modifier = Modifier.widthIn(min = 60.dp)
            ) { Text(text = stringResource(R.string.unfollow)) }
        },
        dismissButton = {
            TextButton(
                onClick = onCancel,
                modifier = Modifier.widthIn(min = 60.dp)
            ) { Text(text = stringResource(R.string.btn_cta_cancel)) }
        },
        text = {
            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start) {
                // Each text adds 8 dp of bottom padding on top of the column's 16 dp spacing, so
                // the gap between title and message comes to 24 dp.
                Text(
                    text = stringResource(R.string.unfollow),
                    style = MaterialTheme.typography.headlineMedium,
                    color = UnfollowDialogColors.contentColor,
                    modifier = Modifier.padding(bottom = 8.dp)
                )
                Text(
                    text = stringResource(R.string.confirm_unfollow),
                    style = MaterialTheme.typography.bodyLarge,
                    color = UnfollowDialogColors.contentColor,
                    modifier = Modifier.padding(bottom = 8.dp)
                )
            }

        },
        modifier = Modifier
            .widthIn(min = 280.dp, max = 560.dp)
            .wrapContentHeight(),
    )
}

/**
 * Colors used by the unfollow confirmation dialog.
 */
internal object UnfollowDialogColors {
    /**
     * These are fixed colors that do not come from the app theme, so the dialog looks the same
     * whatever theme is active.
     */
    val containerColor = Color(0xFF2B2930)
    val contentColor = Color(0xFF1C62EB)
}
