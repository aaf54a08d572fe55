/*
 * Reduces four search flags to one boolean, shaped as a suspend function of four arguments.
 */
package com.torsano.ui.search

/**
 * State combiner for the empty state.
 */
internal class EmptyStateCombiner() : suspend (Boolean?, Boolean, Boolean, Boolean) -> Boolean {
    override suspend fun invoke(
        showEmpty: Boolean?,
        isLoading: Boolean,
        isBlocked: Boolean,
        hasError: Boolean,
    ): Boolean {
        return when {
            // Blocked wins over everything else; otherwise a null showEmpty counts the same as
            // false.
            isBlocked -> false

            else -> showEmpty == null || !showEmpty || isLoading || hasError
        }
    }
}
