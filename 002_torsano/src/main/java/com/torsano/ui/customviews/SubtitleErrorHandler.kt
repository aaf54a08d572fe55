/*
 * Takes a failure from a subtitle flow and reports it both on the console and through the owner's
 * logging service, without rethrowing it.
 */
package com.torsano.ui.customviews

import kotlinx.coroutines.flow.FlowCollector

internal class SubtitleErrorHandler(
    private val owner: StorytellerPlayerImpl,
) {
    /** Prints subtitle flow errors and passes them to the logging service. */
    suspend fun handle(collector: FlowCollector<*>, error: Throwable) {
        error.printStackTrace()
        owner.loggingService.error("Error in subtitle flow", error, "StorytellerPlayerImpl")
    }
}
