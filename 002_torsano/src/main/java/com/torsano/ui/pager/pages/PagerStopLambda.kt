/*
 * Same body as PagerResetLambda: the scope goes unused and the fragment's loadImage does all the
 * work.
 */
package com.torsano.ui.pager.pages

import kotlinx.coroutines.CoroutineScope

// Calls loadImage on the fragment when run in a coroutine scope.
class PagerStopLambda(
    val pager: ImagePageFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        pager.loadImage()
    }
}
