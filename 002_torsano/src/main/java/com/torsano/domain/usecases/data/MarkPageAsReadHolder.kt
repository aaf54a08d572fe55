/*
 * Wraps the mark-page-as-read use case as a single dependency.
 */
package com.torsano.domain.usecases.data

import com.torsano.domain.usecases.interactions.MarkPageAsReadUseCase

internal class MarkPageAsReadHolder(
    val markPageAsReadUseCase: MarkPageAsReadUseCase,
)
