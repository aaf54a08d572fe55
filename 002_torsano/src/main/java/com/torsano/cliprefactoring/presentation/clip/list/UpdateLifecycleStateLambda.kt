/*
 * Pushes visibility and resumed status into the view model when launched as a coroutine block.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope

internal class UpdateLifecycleStateLambda(
    private val viewModel: ClipListViewModel,
    private val isVisible: Boolean,
    private val requireResumed: Boolean,
    private val lifecycleState: State<Lifecycle.State>,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The lifecycle is read at invoke time, not at construction. RESUMED is the highest state,
        // so isAtLeast is true only when resumed. With requireResumed false, resumed is always
        // false whatever the lifecycle state.
        val resumed = requireResumed && lifecycleState.value.isAtLeast(Lifecycle.State.RESUMED)
        // isVisible is forwarded unchanged as isActive.
        viewModel.updateVisibility(isActive = isVisible, isResumed = resumed)
    }
}
