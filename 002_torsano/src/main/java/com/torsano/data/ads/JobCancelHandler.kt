/*
 * Cancels the held job whenever invoked and ignores the cause argument.
 */
package com.torsano.data.ads

import kotlinx.coroutines.Job

class JobCancelHandler internal constructor(
    private val job: Job,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        job.cancel()
    }
}
