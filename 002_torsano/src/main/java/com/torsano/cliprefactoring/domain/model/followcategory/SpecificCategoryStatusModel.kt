/*
 * Follow status for one category; by default following is allowed and no rejection reason is set.
 */
package com.torsano.cliprefactoring.domain.model.followcategory

internal data class SpecificCategoryStatusModel(
    val canFollowMoreCategories: Boolean = true,
    val followCategoriesRejectReasonType: String? = null
)
