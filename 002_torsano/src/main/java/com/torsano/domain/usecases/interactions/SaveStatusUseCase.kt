/*
 * Holds a UserStatusRepository as a public property; SaveUserStatusLambda casts it.
 */
package com.torsano.domain.usecases.interactions

import com.torsano.data.stories.UserStatusRepository

class SaveStatusUseCase(
    val statusRepo: UserStatusRepository,
)
