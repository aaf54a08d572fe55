/*
 * Holds what a scheduled initialisation shares: the process lifecycle owner, the logger whose
 * enabled flag InitLauncher checks, and the job once started.
 */
package com.torsano.device.init

import androidx.lifecycle.LifecycleOwner
import com.torsano.data.platform.BaseLogger
import kotlinx.coroutines.Job

/** Stores the internals of initialisation. */
internal class InitState(
  val processLifecycleOwner: LifecycleOwner,
  val loggingService: BaseLogger,
) {
  /** Job of the scheduled initialisation, if one was started. */
  var initJob: Job? = null

  companion object;
}
