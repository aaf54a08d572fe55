/*
 * Lays out the link modal's menu body as a 200dp column, with a row of three icon buttons above
 * the share and open-in-browser text items. Each icon and item is built by constructing a small
 * lambda class and invoking it at once. Nothing is kept between recompositions beyond the captured
 * constructor values. Each of the two enabled flags controls both a button's clickability and its
 * icon's appearance.
 */
package com.torsano.ui.compose.components.link

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.torsano.R

internal class LinkModalMenuContentLambda(
    private val colors: LinkModalColors,
    private val fontFamily: FontFamily,
    private val onShareClick: () -> Unit,
    private val onOpenInBrowserClick: () -> Unit,
    private val onFirstButtonClick: () -> Unit,
    private val firstButtonEnabled: Boolean,
    private val onSecondButtonClick: () -> Unit,
    private val secondButtonEnabled: Boolean,
    private val onThirdButtonClick: () -> Unit,
) {
    @Composable
    internal operator fun invoke() {
        // The fixed 200dp width also bounds the row below, because fillMaxWidth takes the column's
        // width rather than the screen's.
        Column(
            modifier = Modifier.width(200.dp),
            verticalArrangement = Arrangement.spacedBy(0.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // firstButtonEnabled goes to both the button and its icon, so a disabled button
                // can't be clicked and its icon can show that state.
                IconButton(
                    onClick = onFirstButtonClick,
                    enabled = firstButtonEnabled,
                ) {
                    LinkModalMenuFirstIconLambda(
                        enabled = firstButtonEnabled,
                        colors = colors,
                    )()
                }

                IconButton(
                    onClick = onSecondButtonClick,
                    enabled = secondButtonEnabled,
                ) {
                    LinkModalMenuSecondIconLambda(
                        enabled = secondButtonEnabled,
                        colors = colors,
                    )()
                }

                // The refresh button has no enabled argument, so it stays clickable whatever the
                // other two flags are.
                IconButton(
                    onClick = onThirdButtonClick,
                ) {
                    LinkModalMenuRefreshIconLambda(colors)()
                }
            }

            // The text items sit directly in the column under the icon row, stacked with zero
            // spacing and aligned to the start.
            LinkModalMenuItemLambda(
                label = stringResource(R.string.storyteller_share),
                colors = colors,
                fontFamily = fontFamily,
                onClick = onShareClick,
            )()

            LinkModalMenuItemLambda(
                label = stringResource(id = R.string.storyteller_open_in_browser),
                colors = colors,
                fontFamily = fontFamily,
                onClick = onOpenInBrowserClick,
            )()
        }
    }
}
