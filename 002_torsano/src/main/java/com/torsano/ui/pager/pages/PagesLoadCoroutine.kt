/*
 * Suspends while the view model runs its position updates, which are reached as an extension
 * brought into scope from the view model's companion.
 */
package com.torsano.ui.pager.pages

internal class PagesLoadCoroutine(private val viewModel: PagePlayerViewModel) {
    suspend operator fun invoke() {
        with(PagePlayerViewModel.Companion) {
            viewModel.runPositionUpdates()
        }
    }
}
