/*
 * Bundles the dispatcher parsing runs on with the logger used for parse failures.
 */
package com.torsano.domain.subtitle

import com.torsano.data.platform.ILoggingService
import kotlinx.coroutines.CoroutineDispatcher

class SubtitleDependencies(
    val ioDispatcher: CoroutineDispatcher,
    val loggingService: ILoggingService
)
