/*
 * Draws the story player's share bottom sheet and link modal in Compose from flows of the
 * fragment's StoryPagerViewModel. The two overlays are chosen independently, so both can show at
 * once, and the sheet loads pages through the same model's webViewPreloader.
 */
package com.torsano.ui.pager

import androidx.compose.runtime.Composable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.torsano.ui.compose.components.link.LinkModal

/**
 * Bottom sheet and link modal content of a story fragment.
 */
internal class BottomSheetContent(private val viewModel: StoryFragment) {

    /**
     * Shows the bottom sheet and the link modal when they are requested
     */
    @Composable
    fun renderBottomSheet() {

        val view = viewModel.storyViewModel
        // Flows are collected only while the lifecycle is at least RESUMED; below that the last
        // collected value is kept.
        val progress = view.sheetState.collectAsStateWithLifecycle(minActiveState = Lifecycle.State.RESUMED).value
        val enableBottomSheet =
            view.shareEnabled.collectAsStateWithLifecycle(minActiveState = Lifecycle.State.RESUMED).value
        val clickedLink = view.modalLink.collectAsStateWithLifecycle(minActiveState = Lifecycle.State.RESUMED).value

        // shareEnabled is true only while no page is set, so the sheet is drawn once a page is.
        if(!enableBottomSheet) {
            BottomSheetScreen(
                state = progress,
                onLoadingStateListener = {
                          loadPageFlow(url = it)
                },
                onDismiss = DismissBottomSheetFunction(view),
                onRetryClick = RetryBottomSheetFunction(view)
            )
        }

        // A non-null modalLink opens the modal, and dismissal is handed back to the view model.
        if (clickedLink != null) {
            LinkModal(
                url = clickedLink,
                theme = viewModel.uiTheme,
                onDismiss = DismissLinkModalFunction(view),
            )
        }
    }

    /**
     * Page flow of the given url from the web view preloader
     */
    private fun loadPageFlow(url: String) =
        viewModel.storyViewModel.webViewPreloader.stateFor(url)
}
