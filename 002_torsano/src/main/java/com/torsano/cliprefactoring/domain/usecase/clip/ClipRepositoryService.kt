package com.torsano.cliprefactoring.domain.usecase.clip

import com.torsano.cliprefactoring.data.repository.ClipRepositoryImpl
import com.torsano.domain.entities.StorytellerCategory

/**
 * Unfollows a category through the clip repository.
 */
internal class ClipRepositoryService(private val clipRepository: ClipRepositoryImpl) {
    suspend fun unfollow(categoryId: String, categoryType: String?) =
        clipRepository.unfollowCategory(categoryId, categoryType)

    /** A category without an external id is not unfollowed. */
    suspend operator fun invoke(category: StorytellerCategory) {
        category.externalId?.let { unfollow(it, category.type) }
    }
}
