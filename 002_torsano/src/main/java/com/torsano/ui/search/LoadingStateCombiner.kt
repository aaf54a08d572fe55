/*
 * Reduces three search flags to one boolean, using the same suspend function shape.
 */
package com.torsano.ui.search

/**
 * State combiner for the loading states.
 */
internal class LoadingStateCombiner() : suspend (Boolean, Boolean?, Boolean) -> Boolean {
    override suspend fun invoke(
        isSearching: Boolean,
        hasResults: Boolean?,
        isCancelled: Boolean,
    ): Boolean {
        return when {
            // Cancellation overrides searching, and any non-null hasResults, even false, gives
            // true.
            isCancelled -> false

            else -> isSearching || hasResults != null
        }
    }
}
