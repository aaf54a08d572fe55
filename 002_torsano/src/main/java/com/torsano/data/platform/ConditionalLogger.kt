/*
 * Wraps a BaseLogger and forwards each call only when extraCondition returns true, so output needs
 * both that condition and the wrapped logger's enabled flag.
 */
package com.torsano.data.platform

class ConditionalLogger(
  private val loggingService: BaseLogger,
  private val extraCondition: () -> Boolean
) : ILoggingService {

  override fun logI(msg: String, tag: String) {
    // The condition is evaluated on every call, so its answer may change at runtime.
    if (extraCondition()) {
      loggingService.logI(msg, tag)
    }
  }

  override fun logV(msg: String, tag: String) {
    if (extraCondition()) {
      loggingService.logV(msg, tag)
    }
  }

  override fun logW(msg: String, throwable: Throwable?, tag: String) {
    if (extraCondition()) {
      loggingService.logW(msg, throwable, tag)
    }
  }

  override fun logE(msg: String, error: Throwable, tag: String) {
    if (extraCondition()) {
      loggingService.logE(msg, error, tag)
    }
  }
}
