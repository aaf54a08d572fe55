/*
 * Pairs progress with a hide flag that is true while buffering, completed or not enabled.
 */
package com.torsano.ui.pager.pages

class ProgressVisibilityCombiner : suspend (Float, Boolean, Boolean, Boolean) -> Pair<Float, Boolean> {

    /**
     * For example, (0.4, false, false, true) gives (0.4, false).
     */
    override suspend fun invoke(progress: Float, isBuffering: Boolean, isCompleted: Boolean, isEnabled: Boolean): Pair<Float, Boolean> = Pair(progress, isBuffering || !isEnabled || isCompleted)
}
