/*
 * Forwards each value downstream after casting it to Boolean, so any non-Boolean value throws.
 */
package com.torsano.ui.common

import kotlinx.coroutines.flow.FlowCollector

internal class BooleanCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    downstream.emit(value as Boolean)
  }
}
