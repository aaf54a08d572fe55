/*
 * Holds a HomeRepository as a public property and has no behavior.
 */
package com.torsano.domain.usecases.home

import com.torsano.domain.repository.HomeRepository

class HomeUseCase(
    val homeRepository: HomeRepository,
)
