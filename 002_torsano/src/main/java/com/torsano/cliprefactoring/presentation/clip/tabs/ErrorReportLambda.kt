/*
 * Reports the state's error, if any, to onError wrapped in a LoadingError; otherwise nothing is
 * called.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.LoadingError

internal class ErrorReportLambda(
    private val state: ClipTabsState,
    private val onError: (LoadingError) -> Unit,
) {
    fun invoke() {
        state.error?.let { error -> onError(LoadingError(storytellerException = error)) }
    }
}
