/*
 * Decides whether following a category is allowed by looking up its status, falling back to the
 * default status, then mapping the status's reject reason to a configured limit. The no-arg
 * constructor gives an empty holder in which every lookup returns null.
 */
package com.torsano.cliprefactoring.presentation.model

import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.cliprefactoring.domain.model.followcategory.FollowCategoryStatusModel
import com.torsano.cliprefactoring.domain.model.followcategory.SpecificCategoryStatusModel
import com.torsano.data.settings.theme.SettingsTheme

/**
 * Holds the follow/unfollow can-do statuses
 * and the copy to help explain the status
 */
internal data class FollowableCategoriesLimitsHolder(
    val categoriesStatuses: Map<String, SpecificCategoryStatusModel>?,
    val followableCategoryLimits: Map<String, SettingsTheme.Behavior.FollowableCategoryLimit>?,
) {
    constructor() : this(null, null)
    /**
     * Tries the exact category key first; a null or unknown category falls back to the "default"
     * entry.
     */
    fun getCategoryStatus(category: String?): SpecificCategoryStatusModel? =
        categoriesStatuses?.get(category) ?: categoriesStatuses?.get(DEFAULT_STATUS_KEY)

    /**
     * Limits are keyed by the reject reason type of the resolved status, not by category name.
     */
    fun getCategoryLimit(category: String?): SettingsTheme.Behavior.FollowableCategoryLimit? =
        followableCategoryLimits?.get(
            getCategoryStatus(category)?.followCategoriesRejectReasonType
        )

    fun canFollowCategory(
        showAlerts: Boolean,
        category: String?,
        onOtherAction: () -> Boolean
    ): Boolean =
        if (showAlerts) {
            // When showAlerts is set, the status is ignored and the callback alone decides.
            onOtherAction()
        } else {
            // No status at all also defers to onOtherAction.
            getCategoryStatus(category)?.let {
                // Example: canFollowMoreCategories false with reason R returns showFollowButton of
                // R's limit, or true if R has no limit, without calling onOtherAction.
                if (!it.canFollowMoreCategories && it.followCategoriesRejectReasonType != null) getCategoryLimit(
                    category
                )?.showFollowButton ?: true
                else onOtherAction()
            } ?: onOtherAction()
        }

    companion object {
        private const val DEFAULT_STATUS_KEY = "default"

        /**
         * A null feed or a missing theme path gives null limits.
         */
        internal fun FollowCategoryStatusModel.createHolder(clipFeedModel: ClipFeedModel?): FollowableCategoriesLimitsHolder =
            FollowableCategoriesLimitsHolder(
                categoriesStatuses,
                clipFeedModel?.theme?.behavior?.following?.followableCategoryLimits
            )
    }
}
