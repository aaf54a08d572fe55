/*
 * Value object naming a move to the next clip, keyed by the clip being left.
 */
package com.torsano.cliprefactoring.presentation.clip.list

data class NextClipAction(
    val previousClipId: String,
) {
    /**
     * Gives a short log form, for example NextClipAction("a1") prints as Next(previousClipId=a1).
     * Equality still compares previousClipId.
     */
    override fun toString(): String = "Next(previousClipId=$previousClipId)"
}
