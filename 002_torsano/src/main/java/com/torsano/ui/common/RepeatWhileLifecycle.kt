/*
 * Reruns the block each time the pager activity reaches the given lifecycle state and cancels it
 * when the activity drops below that state.
 */
package com.torsano.ui.common

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.torsano.ui.pager.StoryPagerActivity
import kotlinx.coroutines.CoroutineScope

internal class RepeatWhileLifecycle(
  private val activity: StoryPagerActivity,
  private val state: Lifecycle.State,
  private val block: suspend CoroutineScope.() -> Unit,
) {
  suspend operator fun invoke() {
    activity.repeatOnLifecycle(state) { block() }
  }
}
