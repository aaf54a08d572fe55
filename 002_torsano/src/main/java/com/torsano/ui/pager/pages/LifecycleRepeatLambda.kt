/*
 * Each time owner's lifecycle reaches state, this starts collecting secondOwner's poll selection
 * and cancels the collection when the lifecycle falls below that state. It suspends until the
 * lifecycle is destroyed.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

internal class LifecycleRepeatLambda(private val owner: PageFragment, private val state: Lifecycle.State, private val secondOwner: PageFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        owner.repeatOnLifecycle(state, StateCollectLambda(secondOwner))
    }
}
