/*
 * Holds a clip repository reference and defines no behavior of its own.
 */
package com.torsano.cliprefactoring.domain.usecase.clip

import com.torsano.cliprefactoring.data.repository.ClipRepositoryImpl

internal class ClipDataUseCase(private val clipRepository: ClipRepositoryImpl)
