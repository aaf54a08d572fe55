/*
 * Holds the concrete clip repository for callers that need that type.
 */
package com.torsano.cliprefactoring.domain.usecase.clip

import com.torsano.cliprefactoring.data.repository.ClipRepositoryImpl

internal class ClipDataRepositoryHolder(val repository: ClipRepositoryImpl)
