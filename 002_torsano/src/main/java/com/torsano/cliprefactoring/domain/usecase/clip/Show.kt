/*
 * A ClipUseCaseBase data class carrying one InstructionsVariant.
 */
package com.torsano.cliprefactoring.domain.usecase.clip

internal data class Show(
    val variant: InstructionsVariant,
) : ClipUseCaseBase()
