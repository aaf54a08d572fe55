/*
 * Data class holding optional per-key category follow statuses, plus a shared default status
 * string.
 */
package com.torsano.cliprefactoring.domain.model.followcategory

internal data class FollowCategoryStatusModel(
    val categoriesStatuses: Map<String, SpecificCategoryStatusModel>? = null
) {
    companion object {
        const val DEFAULT_STATUS = "default"
    }
}
