/*
 * Bundles, as one immutable value, the clip, its theming, the action UI state, two
 * dialog-visibility flags, subtitle text and items, category follow limits and the mute flag, so
 * any change is made with copy.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.presentation.model.FollowableCategoriesLimitsHolder
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.theme.builders.UiTheme

data class ClipState(
    val clip: ClipModel,
    val theme: UiTheme.Theme,
    val actions: ClipUiState,
    val settingsTheme: SettingsTheme?,
    val followableConfirmationDialogIsShowed: Boolean,
    val subtitleText: String,
    val subtitleList: List<SubtitleItem>,
    val followableCategoriesLimitsHolder: FollowableCategoriesLimitsHolder,
    val followableLimitDialogIsShowed: Boolean,
    val isMuted: Boolean,
)
