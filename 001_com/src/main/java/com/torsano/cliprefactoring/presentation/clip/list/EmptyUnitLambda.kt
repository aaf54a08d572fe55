/*
 * A single shared callback that does nothing when invoked.
 */
package com.torsano.cliprefactoring.presentation.clip.list

object EmptyUnitLambda : () -> Unit {

    override fun invoke() {
    }
}
