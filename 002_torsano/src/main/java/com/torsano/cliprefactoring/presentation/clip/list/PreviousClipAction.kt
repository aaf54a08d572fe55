/*
 * Value object naming a move back to the previous clip.
 */
package com.torsano.cliprefactoring.presentation.clip.list

data class PreviousClipAction(
    val previousClipId: String,
) {
    /**
     * Short log form, for example PreviousClipAction("b2") prints as Previous(previousClipId=b2).
     */
    override fun toString(): String = "Previous(previousClipId=$previousClipId)"
}
