/*
 * Immutable snapshot of one clip's screen: the clip, theme, actions, subtitle text and list,
 * dialog flags and mute flag. It also answers whether the clip's category may be followed right
 * now.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.presentation.model.FollowableCategoriesLimitsHolder
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.theme.builders.UiTheme

internal data class ClipState(
    val clip: ClipModel,
    val theme: UiTheme.Theme,
    val actions: ClipActions,
    val settingsTheme: SettingsTheme?,
    val followableConfirmationDialogIsShowed: Boolean,
    val subtitleText: String,
    val subtitleList: List<*>,
    val followableCategoriesLimitsHolder: FollowableCategoriesLimitsHolder,
    val followableLimitDialogIsShowed: Boolean,
    val isMuted: Boolean
) {
    /**
     * Hands the decision to the limits holder, along with the current follow flag and the category
     * type. Followability is passed as a lambda, so the holder decides whether to evaluate it at
     * all.
     */
    fun canFollowCategory(): Boolean =
        followableCategoriesLimitsHolder.canFollowCategory(
            showAlerts = actions.isFollowed,
            category = clip.followableCategory?.type,
            onOtherAction = { isCategoryFollowable() }
        )

    /**
     * False when the clip has no followable category.
     */
    fun isCategoryFollowable(): Boolean =
        clip.followableCategory?.isFollowable == true
}
