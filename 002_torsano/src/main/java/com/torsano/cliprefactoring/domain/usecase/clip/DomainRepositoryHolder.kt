/*
 * Holds a domain-level clip repository reference for callers that need it.
 */
package com.torsano.cliprefactoring.domain.usecase.clip

import com.torsano.cliprefactoring.domain.repository.ClipRepository

internal class DomainRepositoryHolder(val repository: ClipRepository)
