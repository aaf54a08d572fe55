/*
 * Reacts to image load errors by waiting three seconds and then incrementing a shared counter, up
 * to a cap.
 */
package com.torsano.ui.compose.components.tiles

import androidx.compose.runtime.MutableIntState
import coil.compose.AsyncImagePainter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class RoundTileRetryOnError(
  private val scope: CoroutineScope,
  private val state: MutableIntState,
) : (AsyncImagePainter.State.Error) -> Unit {
  override fun invoke(it: AsyncImagePainter.State.Error) {
    val retryDelayInMilliSeconds = 3_000L
    // The check runs before the delay; from 0, sequential errors stop the counter at 2.
    if (state.intValue < 2) {
      scope.launch {
        delay(retryDelayInMilliSeconds)
        state.intValue = state.intValue + 1
      }
    }
  }
}
