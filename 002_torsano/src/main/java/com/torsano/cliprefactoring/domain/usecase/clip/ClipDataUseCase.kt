/*
 * Follows a category through the clip repository.
 */
package com.torsano.cliprefactoring.domain.usecase.clip

import com.torsano.cliprefactoring.data.repository.ClipRepositoryImpl
import com.torsano.domain.entities.StorytellerCategory

internal class ClipDataUseCase(private val clipRepository: ClipRepositoryImpl) {
    suspend fun follow(categoryId: String, categoryType: String?) =
        clipRepository.followCategory(categoryId, categoryType)

    /** A category without an external id is not followed. */
    suspend operator fun invoke(category: StorytellerCategory) {
        category.externalId?.let { follow(it, category.type) }
    }
}
