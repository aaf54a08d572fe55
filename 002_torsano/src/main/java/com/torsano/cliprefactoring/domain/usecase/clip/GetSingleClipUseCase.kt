/*
 * Holds the clip repository, which callers use directly to fetch clips.
 */
package com.torsano.cliprefactoring.domain.usecase.clip

import com.torsano.cliprefactoring.data.repository.ClipRepositoryImpl

internal class GetSingleClipUseCase(
    val repository: ClipRepositoryImpl,
)
