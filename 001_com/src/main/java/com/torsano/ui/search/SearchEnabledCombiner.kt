/*
 * Returns false while pending; otherwise true when search has focus or searchText is non-null.
 */
package com.torsano.ui.search

internal object SearchEnabledCombiner {
    operator fun invoke(
        searchHasFocus: Boolean,
        searchText: Boolean?,
        isPending: Boolean,
    ): Boolean {
        return !isPending && (searchHasFocus || searchText != null)
    }
}
