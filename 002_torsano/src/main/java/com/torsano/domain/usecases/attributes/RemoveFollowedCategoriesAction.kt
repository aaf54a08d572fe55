/*
 * Unfollows several categories by passing their IDs to the repository's removeFollowedCategories
 * while the session mutex is held, so it cannot interleave with follow actions.
 */
package com.torsano.domain.usecases.attributes

import com.torsano.domain.repositories.CategoryRepositoryImpl
import kotlinx.coroutines.sync.withLock

internal class RemoveFollowedCategoriesAction(
    private val session: UserAttributesImpl,
    private val categories: List<String>
) {
    suspend fun execute() {
        // Category updates are serialized through the session's mutex
        session.mutex.withLock {
            // The same cast precondition applies here as in the follow actions.
            (session.repository as CategoryRepositoryImpl).removeFollowedCategories(categories)
        }
    }
}
