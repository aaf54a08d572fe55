/*
 * Follows several categories at once by passing their IDs to the session repository's sync while
 * the session mutex is held.
 */
package com.torsano.domain.usecases.attributes

import com.torsano.domain.repositories.CategoryRepositoryImpl
import kotlinx.coroutines.sync.withLock

internal class AddFollowedCategoriesAction(
    private val session: UserAttributesImpl,
    private val categories: List<String>
) {
    suspend fun execute() {
        // Category updates are serialized through the session's mutex
        session.mutex.withLock {
            // The as cast throws ClassCastException unless the session's repository is a
            // CategoryRepositoryImpl.
            (session.repository as CategoryRepositoryImpl).addFollowedCategories(categories)
        }
    }
}
