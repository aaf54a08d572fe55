/*
 * Converts the follow-status payload into its domain model, keeping each entry under its original
 * key.
 */
package com.torsano.cliprefactoring.data.remote.response

import com.torsano.cliprefactoring.domain.model.followcategory.FollowCategoryStatusModel
import com.torsano.cliprefactoring.domain.model.followcategory.SpecificCategoryStatusModel

internal fun FollowCategoryStatusResponse.toModel(): FollowCategoryStatusModel {
    // A null categories map stays null rather than becoming empty; in each entry a missing
    // canFollowMoreCategories counts as true, while the reject reason passes through as is, null
    // included.
    return FollowCategoryStatusModel(
        categoriesStatuses = categories?.mapValues { entry ->
            SpecificCategoryStatusModel(
                canFollowMoreCategories = entry.value.canFollowMoreCategories ?: true,
                followCategoriesRejectReasonType = entry.value.followCategoriesRejectReasonType
            )
        }
    )
}
