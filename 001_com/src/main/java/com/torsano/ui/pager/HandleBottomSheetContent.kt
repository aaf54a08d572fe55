/*
 * Composes the story's overlays from three view-model flows. The bottom sheet shows while its flag
 * is true, and the link modal shows whenever an active URL is set. Each callback is a small
 * function object bound to the fragment or the view model.
 */
package com.torsano.ui.pager

import androidx.compose.runtime.Composable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.torsano.ui.compose.components.link.LinkModal

/**
 * Gère le contenu de la bottom sheet et du modal de lien externe.
 */
internal class HandleBottomSheetContent(
    private val fragment: StoryFragment
) {

    @Composable
    operator fun invoke() {
        val viewModel = fragment.viewModel
        // Collection runs only while the lifecycle is at least RESUMED; below that state, the last
        // collected value is kept.
        val bottomSheetState = viewModel.bottomSheetState.collectAsStateWithLifecycle(minActiveState = Lifecycle.State.RESUMED)
        val showBottomSheet = viewModel.showBottomSheet.collectAsStateWithLifecycle(minActiveState = Lifecycle.State.RESUMED)
        val activeLinkUrl = viewModel.activeLinkUrl.collectAsStateWithLifecycle(minActiveState = Lifecycle.State.RESUMED)

        if (showBottomSheet.value) {
            BottomSheetHost(
                state = bottomSheetState.value,
                onUrl = UrlHandler(fragment),
                onDismiss = BottomSheetDismissReference(viewModel),
                onRetry = RetryBottomSheetFunction(viewModel),
            )
        }

        activeLinkUrl.value?.let { url ->
            LinkModal(
                targetUrl = url,
                config = fragment.storyConfig(),
                onDismiss = DismissLinkModalFunction(viewModel),
            )
        }
    }
}
