/*
 * Holds the outcome of a finished clip list load: whether it succeeded, an optional
 * content-not-found error, and the item count.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import com.torsano.domain.entities.StorytellerError

data class CompletedState(
    val isSuccess: Boolean,
    val error: StorytellerError.ContentNotFoundError?,
    val dataCount: Int,
) : ClipListBase() {
    override fun toString(): String =
        "Completed(success=$isSuccess, error=$error, dataCount=$dataCount)"
}
