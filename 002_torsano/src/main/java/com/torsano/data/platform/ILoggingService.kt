/*
 * Declares the logging contract used across the SDK, with every level defaulting its tag to
 * "Storyteller".
 */
package com.torsano.data.platform

interface ILoggingService {
  fun logV(msg: String, tag: String = "Storyteller")

  fun logW(msg: String, throwable: Throwable? = null, tag: String = "Storyteller")

  fun logI(msg: String, tag: String = "Storyteller")

  fun logE(msg: String, error: Throwable, tag: String = "Storyteller")
}
