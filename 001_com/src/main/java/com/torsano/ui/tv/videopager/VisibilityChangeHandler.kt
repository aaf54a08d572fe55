/*
 * Decides what a visibility change does to the delayed load.
 */
package com.torsano.ui.tv.videopager

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class VisibilityChangeHandler(
    private val visible: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val loadJob: MutableState<Job?>,
    private val state: TvPlayerState
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // True relaunches the delayed update only if the visible flag is also set, and false
        // cancels the pending load. True while the page is not visible does nothing.
        if (value && visible.value) {
            relaunchDelayedUpdate(
                scope = scope,
                loadJob = loadJob,
                state = state
            )
        } else if (!value) {
            loadJob.value?.cancel()
        }
    }
}
