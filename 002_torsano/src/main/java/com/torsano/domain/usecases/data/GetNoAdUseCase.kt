/*
 * The "no ad" use case the story ad loaders are given (GetNoAdUseCaseFactory builds it); they call no
 * member of it.
 */
package com.torsano.domain.usecases.data

internal class GetNoAdUseCase
