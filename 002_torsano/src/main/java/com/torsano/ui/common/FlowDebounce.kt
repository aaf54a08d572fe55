/*
 * Debounces a Boolean flow only for true values. A true waits the given delay and is dropped if
 * another value follows. A false has zero delay, so it passes at once.
 */
package com.torsano.ui.common

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flow

private val whileSubscribed = SharingStarted.WhileSubscribed(7000)

private fun selectDelay(delay: Long, it: Boolean): Long {
  return if (it) delay else 0
}

fun Flow<Any?>.debounced(delay: Long): Flow<Any?> {
  val debouncedFlow = debounce { selectDelay(delay, it as Boolean) }
  return flow {
    debouncedFlow.collect(BooleanCollector(this))
  }
}
