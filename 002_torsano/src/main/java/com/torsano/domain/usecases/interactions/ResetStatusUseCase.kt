/*
 * Holds a UserStatusRepository as a public property, with no behavior.
 */
package com.torsano.domain.usecases.interactions

import com.torsano.data.stories.UserStatusRepository

class ResetStatusUseCase(
    val statusRepo: UserStatusRepository,
)
