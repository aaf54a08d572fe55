/*
 * Follows one category by wrapping its ID in a single-element list and reusing the same locked
 * repository sync.
 */
package com.torsano.domain.usecases.attributes

import com.torsano.domain.repositories.CategoryRepositoryImpl
import kotlinx.coroutines.sync.withLock

internal class AddFollowedCategoryAction(
    private val session: UserAttributesImpl,
    private val categoryId: String
) {
    suspend fun execute() {
        // Category updates are serialized through the session's mutex
        session.mutex.withLock {
            // This requires a CategoryRepositoryImpl, because any other repository type fails the
            // cast.
            (session.repository as CategoryRepositoryImpl).addFollowedCategories(listOf(categoryId))
        }
    }
}
