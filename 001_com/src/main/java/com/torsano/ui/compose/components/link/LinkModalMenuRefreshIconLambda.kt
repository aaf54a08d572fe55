/*
 * Draws the link modal menu's refresh icon. It is tinted with the palette's primary colour and
 * takes its accessibility label from a string resource.
 */
package com.torsano.ui.compose.components.link

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.torsano.R

internal class LinkModalMenuRefreshIconLambda(
    private val colors: LinkModalColors,
) {
    @Composable
    internal operator fun invoke() {
        // The tint has no enabled state, unlike the first and second menu icons, which receive an
        // enabled flag.
        Icon(
            painter = painterResource(id = R.drawable.storyteller_ic_refresh_black),
            contentDescription = stringResource(id = R.string.storyteller_accessibility_refreshBtn),
            tint = colors.primary,
        )
    }
}
