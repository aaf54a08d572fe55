/*
 * Passes the LoadedStatus object to the given callback when invoked.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.LoadedStatus

class InvokeCallbackLambda(
    private val callback: (LoadedStatus) -> Unit,
) {
    fun invoke() = callback(LoadedStatus.instance)
}
