/*
 * Holds the user attributes repository, which AttributesSetCollector reads directly. invoke gives
 * the followed category ids each time the followed categories change.
 */
package com.torsano.cliprefactoring.domain.usecase.clip

import com.torsano.domain.repositories.UserAttributesRepository
import kotlinx.coroutines.flow.Flow

internal class UserAttributesUseCase(val userAttributesRepository: UserAttributesRepository) {
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(): Flow<Set<String>> =
        TransformingClipFlow(userAttributesRepository.followedCategoryChanges(), this) as Flow<Set<String>>
}
