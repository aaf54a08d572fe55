/*
 * Reports LoadingCompleted to the event callback on every call, whatever the state.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.LoadingCompleted
import com.torsano.LoadingStatus

class DefaultEventEmitEffect(
  private val onEvent: (LoadingStatus) -> Unit,
) {
  suspend operator fun invoke() {
    onEvent(LoadingCompleted)
  }
}
