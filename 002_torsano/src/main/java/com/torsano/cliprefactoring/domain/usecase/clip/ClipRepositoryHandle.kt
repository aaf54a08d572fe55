package com.torsano.cliprefactoring.domain.usecase.clip

import com.torsano.cliprefactoring.data.repository.ClipRepositoryImpl

/**
 * Use case for module Clip
 */
internal class ClipRepositoryHandle(val repository: ClipRepositoryImpl)
