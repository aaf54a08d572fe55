/*
 * Url collector that touches the progress source only while it runs; a null url or a stopped timer
 * leaves it unchanged.
 */
package com.torsano.ui.pager.pages

// url → if non-null while the progress source is running, calls resumeFrom(2500L) on it.
internal class ProgressDelayLambda(
    val viewModel: PollViewModel,
) : suspend (String?) -> Unit {
    override suspend fun invoke(url: String?) {
        if (url != null && viewModel.progressState.running) {
            viewModel.progressState.resumeFrom(2500L)
        }
    }


}
