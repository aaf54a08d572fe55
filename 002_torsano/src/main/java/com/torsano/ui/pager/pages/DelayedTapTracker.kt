/*
 * Waits half a second, then opens the next page with the TAP reason.
 */
package com.torsano.ui.pager.pages

import com.torsano.domain.entities.OpenedReason
import kotlinx.coroutines.delay

internal class DelayedTapTracker<T>(
    private val viewModel: T
) where T : PagesFragment {

    suspend operator fun invoke() {
        // The delay is cancellable, so cancelling the caller during the wait opens no page;
        // afterwards the view model's value must be an AdPlaybackState or the cast throws.
        delay(500)
        (viewModel.viewModel.value as AdPlaybackState).sessionStore
            .openNextPage(reason = OpenedReason.TAP)
    }

}
