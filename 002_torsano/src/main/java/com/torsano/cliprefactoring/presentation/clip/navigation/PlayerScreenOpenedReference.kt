/*
 * Invoking this callback increments the presenter's counter and reports the new count as a
 * visibility change, so the first call passes 1.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import com.torsano.cliprefactoring.presentation.ClipAdsPresenter

internal class PlayerScreenOpenedReference constructor(
    private val presenter: ClipAdsPresenter
) : () -> Unit {

    override fun invoke() {
        presenter.onVisibilityChanged(presenter.counter.incrementAndGet())
    }
}
