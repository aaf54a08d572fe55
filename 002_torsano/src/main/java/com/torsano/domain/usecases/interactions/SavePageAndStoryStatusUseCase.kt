/*
 * Holds a UserStatusRepository; MarkPageAsReadUseCase casts it to UserStatusCache.
 */
package com.torsano.domain.usecases.interactions

import com.torsano.data.stories.UserStatusRepository

class SavePageAndStoryStatusUseCase(
    val statusRepo: UserStatusRepository,
)
