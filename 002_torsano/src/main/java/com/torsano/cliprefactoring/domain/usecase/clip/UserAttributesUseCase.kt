/*
 * Holds the user attributes repository, which AttributesSetCollector reads directly.
 */
package com.torsano.cliprefactoring.domain.usecase.clip

import com.torsano.domain.repositories.UserAttributesRepository

internal class UserAttributesUseCase(val userAttributesRepository: UserAttributesRepository)
