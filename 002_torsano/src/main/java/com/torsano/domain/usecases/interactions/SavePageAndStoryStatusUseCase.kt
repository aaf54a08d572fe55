/*
 * Holds a StoryDataSource; MarkPageAsReadUseCase casts it to UserStatusCache.
 */
package com.torsano.domain.usecases.interactions

import com.torsano.data.stories.StoryDataSource

class SavePageAndStoryStatusUseCase(
    val statusRepo: StoryDataSource,
)
