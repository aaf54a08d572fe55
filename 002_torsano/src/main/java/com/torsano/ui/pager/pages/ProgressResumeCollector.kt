/*
 * At every emission, whatever the value, a running progress timer resumes from startAt 2000; a
 * stopped timer is left untouched.
 */
package com.torsano.ui.pager.pages

import kotlinx.coroutines.flow.FlowCollector

private class ProgressResumeCollector(private val pageModel: QuizViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (pageModel.progressTimer.running) {
            pageModel.progressTimer.resumeFrom(currentPosition = 2000)
        }
    }
}
