/*
 * Groups a storage source, a story data source and an in-memory votes service as public
 * properties, with no behavior of its own.
 */
package com.torsano.domain.usecases.interactions

import com.torsano.data.stories.InMemoryVotesService
import com.torsano.data.stories.UserStatusRepository
import com.torsano.data.storage.StorageSource

class InteractionsUseCase(
    val preferenceService: StorageSource,
    val statusRepo: UserStatusRepository,
    val inMemoryVotesService: InMemoryVotesService,
)
