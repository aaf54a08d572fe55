/*
 * Coroutine body that reloads the fragment's image; the scope argument is ignored, so only the
 * fragment matters.
 */
package com.torsano.ui.pager.pages

import kotlinx.coroutines.CoroutineScope

// Calls loadImage on the fragment when run in a coroutine scope.
class PagerResetLambda(
    val pager: ImagePageFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        pager.loadImage()
    }
}
