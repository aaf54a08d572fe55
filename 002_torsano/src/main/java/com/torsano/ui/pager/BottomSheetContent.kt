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

        // The cast throws if the fragment's model is not a StoryPagerViewModel.
        val view = viewModel.viewModel.value as StoryPagerViewModel
        // Flows are collected only while the lifecycle is at least RESUMED; below that the last
        // collected value is kept.
        val progress = view.progressState.collectAsStateWithLifecycle(minActiveState = Lifecycle.State.RESUMED).value
        val enableBottomSheet =
            view.shareEnabled.collectAsStateWithLifecycle(minActiveState = Lifecycle.State.RESUMED).value
        val clickedLink = view.modalLink.collectAsStateWithLifecycle(minActiveState = Lifecycle.State.RESUMED).value

        if(enableBottomSheet) {
            BottomSheetScreen(
                progressState = progress,
                loadUrl = {
                          loadPageFlow(url = it)
                },
                dismissBottomSheet = view::dismissBottomSheet,
                retryLoad = view::retryLoad
            )
        }

        // A non-null modalLink opens the modal, and dismissal is handed back to the view model.
        if (clickedLink != null) {
            LinkModal(
                url = clickedLink,
                uiTheme = viewModel.uiTheme,
                onDismiss = { view.dismissLinkModal() },
            )
        }
    }

    /**
     * Page flow of the given url from the web view preloader
     */
    private fun loadPageFlow(url: String) =
        (viewModel.viewModel.value as StoryPagerViewModel).webViewPreloader.pageFlow(url)
}
