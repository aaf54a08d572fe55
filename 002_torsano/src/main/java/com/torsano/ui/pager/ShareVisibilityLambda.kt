/*
 * Decides whether the share button shows: true when sharing is allowed and the theme shows the
 * button, otherwise the toggle flag passes through.
 */
package com.torsano.ui.pager

internal class ShareVisibilityLambda (
    private val pager:StoryFragment
): suspend (Boolean, Boolean) -> Boolean {
    override suspend fun invoke(
        sharingAllowed: Boolean,
        canToggleShareIntent: Boolean
    ): Boolean {
        return if (sharingAllowed && pager.uiTheme.player.showShareButton) true else canToggleShareIntent
    }
}
