/*
 * Builds the clip screen's vertical action column from a ClipState snapshot and the callbacks
 * passed in at construction. renderContent reads the theme, settings, clip and action state, then
 * lays out a full-width row in which a weighted spacer pushes a 48dp column to the end edge, with
 * the items packed toward the bottom. Each control appears only when its theme or state flag
 * allows. Every control except the MuteButton, which follows showMuteButton, is also hidden for
 * ads. Clicks leave through the constructor lambdas by way of small companion helpers, and the
 * like helper works out the new value from the current state.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.torsano.cliprefactoring.presentation.clip.FollowableEntryMapper
import com.torsano.cliprefactoring.presentation.clip.components.ClipLikeAction
import com.torsano.cliprefactoring.presentation.clip.components.ClipShareAction
import com.torsano.cliprefactoring.presentation.clip.components.ClipSubtitleAction
import com.torsano.cliprefactoring.presentation.clip.components.ClipFollowableIcon
import com.torsano.cliprefactoring.presentation.clip.components.ClipMuteAction
import com.torsano.domain.entities.theme.builders.UiTheme

/**
 * Holds no mutable state of its own: everything rendered comes from clipState and spacingTheme,
 * and user input goes out only through the callback parameters.
 */
internal class ClipControlsContent(
    private val spacingTheme: UiTheme.Theme.PlayerTheme.ClipsSpacingTheme,
    private val clipState: ClipState,
    private val onFollowableClick: () -> Unit,
    private val onFollowClick: () -> Unit,
    private val onUnfollowClick: () -> Unit,
    private val onLikeToggle: (Boolean) -> Unit,
    private val onShareClick: () -> Unit,
    private val showMuteButton: Boolean,
    private val onMuteClick: () -> Unit,
    private val onSubtitlesClick: () -> Unit,
) {
    @Composable
    fun renderContent() {
        val theme = clipState.theme
        val settingsTheme = clipState.settingsTheme
        val clip = clipState.clip
        val actions = clipState.actions
        // The top padding reuses the horizontal inset, so only the bottom inset can differ from
        // the side insets.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = spacingTheme.contentInsetHorizontal.dp,
                    top = spacingTheme.contentInsetHorizontal.dp,
                    end = spacingTheme.contentInsetHorizontal.dp,
                    bottom = spacingTheme.contentInsetBottom.dp
                )
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Fills the remaining width so the action column sits at the end.
                Box(modifier = Modifier.fillMaxSize().weight(1f))
                // spacedBy with Alignment.Bottom puts actionSpacing between each pair of visible
                // items and packs the group against the column's bottom; controls that are not
                // emitted take no space, so the gaps stay even whichever ones are shown.
                Column(
                    modifier = Modifier.width(48.dp).fillMaxHeight(),
                    verticalArrangement = Arrangement.spacedBy(spacingTheme.actionSpacing.dp, Alignment.Bottom),
                    horizontalAlignment = Alignment.End
                ) {
                    if (clip.isFollowableEnabled && !clip.isAd) {
                        // Computed once and used both for isFollowable and to gate the entry
                        // click, so the icon's followable look and whether onFollowableClick fires
                        // always agree.
                        val mappedFollowable = FollowableEntryMapper.map(clip.followableEntryMode)
                        val followableIconUrl = clip.followableCategory?.thumbnailUrl
                        // Prefers displayTitle, then name; when followableCategory is null, both
                        // the icon URL and the destination are null.
                        val followableIconDestination = clip.followableCategory?.displayTitle ?: clip.followableCategory?.name
                        ClipFollowableIcon(
                            imageUrl = followableIconUrl,
                            name = followableIconDestination,
                            isFollowed = actions.isFollowed,
                            showFollowableIcon = clipState.canFollowCategory(),
                            showOpenCategoryBtn = mappedFollowable,
                            theme = theme,
                            settingsTheme = settingsTheme,
                            onOpenFollowableCategory = {
                                runIfTrue(mappedFollowable, onFollowableClick)
                            },
                            onFollow = onFollowClick,
                            onUnfollow = onUnfollowClick
                        )
                    }
                    // A null settingsTheme, or any null step down to clips, leaves the counts
                    // visible through the true default.
                    if (theme.player.showLikeButton && !clip.isAd) {
                        // The shown count adds one while liked, for example likeCount 10 shows as
                        // 11 when isLiked is true and as 10 otherwise.
                        ClipLikeAction(
                            clipId = clip.id,
                            liked = actions.isLiked,
                            likeCount = clip.likeCount + if (actions.isLiked) 1 else 0,
                            theme = theme,
                            showCount = settingsTheme?.behavior?.player?.clips?.showLikeCount ?: true,
                            onClickAction = { invokeLikeToggle(onLikeToggle,clipState) }
                        )
                    }
                    // The shown share count is sharedCount: the clip's cached count, raised by
                    // one for each share made here.
                    if (theme.player.showShareButton && !clip.isAd) {
                        ClipShareAction(
                            shareCount = actions.sharedCount,
                            theme = theme,
                            enabled = settingsTheme?.behavior?.player?.clips?.showShareCount ?: true,
                            onClickAction = { invokeOnClick(onShareClick) }
                        )
                    }
                    if (showMuteButton) {
                        ClipMuteAction(
                            theme = theme,
                            muted = clipState.isMuted,
                            onClickAction = { invokeOnMute(onMuteClick) },
                        )
                    }
                    if (actions.canShowSubtitles && !clip.isAd) {
                        ClipSubtitleAction(
                            theme = theme,
                            enabled = actions.areSubtitlesOn,
                            onClickAction = { invokeOnSubtitles(onSubtitlesClick) },
                        )
                    }
                }
            }
        }
    }

    private companion object {
        /**
         * Lets the follow-entry click do nothing when the mapped followable flag is false.
         */
        private fun runIfTrue(condition: Boolean, action: () -> Unit) {
            if (condition) {
                action()
            }
        }

        /**
         * Passes the negation of the current liked flag, read when the click happens, so the
         * callback gets the wanted new state: true when not yet liked and false when already
         * liked.
         */
        private fun invokeLikeToggle(onLikeToggle: (Boolean) -> Unit, clipState: ClipState) {
            val actions = clipState.actions
            onLikeToggle(!actions.isLiked)
        }

        /**
         * invokeOnClick, invokeOnMute and invokeOnSubtitles each call the given lambda once and add
         * no other logic.
         */
        private fun invokeOnClick(onClick: () -> Unit) {
            onClick()
        }

        private fun invokeOnMute(onClick: () -> Unit) {
            onClick()
        }

        private fun invokeOnSubtitles(onClick: () -> Unit) {
            onClick()
        }
    }
}
