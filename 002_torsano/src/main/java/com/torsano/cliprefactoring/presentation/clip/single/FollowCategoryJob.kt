/*
 * Follows a category by its external id through the view model's follow use case repository, and
 * does nothing when the id is null.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.domain.entities.StorytellerCategory

internal class FollowCategoryJob(private val context: SingleClipViewModel, private val category: StorytellerCategory) {
    suspend fun run() = with(context) {
        val id = category.externalId
        val type = category.type ?: ""
        if (id != null) {
            followableCategoryFollowUseCase.clipRepository.follow(id, type)
        }
    }
}
