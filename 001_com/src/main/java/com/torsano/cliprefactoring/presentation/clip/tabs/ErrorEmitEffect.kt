/*
 * Passes the state's error, wrapped in LoadingError, to the callback; a null error sends nothing.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.LoadingError

internal class ErrorEmitEffect(
  private val errorSource: ClipTabsState,
  private val onError: (LoadingError) -> Unit,
) {
  suspend operator fun invoke() {
    errorSource.error?.let { onError(LoadingError(it)) }
  }
}
