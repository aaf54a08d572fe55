/*
 * Holds a StoryDataSource as a public property; SaveUserStatusLambda casts it.
 */
package com.torsano.domain.usecases.interactions

import com.torsano.data.stories.StoryDataSource

class SaveStatusUseCase(
    val statusRepo: StoryDataSource,
)
