/*
 * Holds a StoryDataSource as a public property, with no behavior.
 */
package com.torsano.domain.usecases.interactions

import com.torsano.data.stories.StoryDataSource

class ResetStatusUseCase(
    val statusRepo: StoryDataSource,
)
