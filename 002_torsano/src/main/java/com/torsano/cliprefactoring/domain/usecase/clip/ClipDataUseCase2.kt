/*
 * Holds a ClipRepositoryImpl dependency and declares no members.
 */
package com.torsano.cliprefactoring.domain.usecase.clip

import com.torsano.cliprefactoring.data.repository.ClipRepositoryImpl

internal class ClipDataUseCase2(
    private val repository: ClipRepositoryImpl
) {
}
