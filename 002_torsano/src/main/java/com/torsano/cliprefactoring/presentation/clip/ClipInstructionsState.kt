/*
 * Screen state that carries an instructions variant and prints itself as
 * Instructions(variant=...).
 */
package com.torsano.cliprefactoring.presentation.clip

import com.torsano.cliprefactoring.domain.usecase.clip.InstructionsVariant

data class ClipInstructionsState(val variant: InstructionsVariant) : ClipState() {
    override fun toString(): String = "Instructions(variant=$variant)"
}
