/*
 * Prepares the fragment's player for its page at index 0. It takes the ad flag from the page held
 * by adViewModelLazy and uses IdleViewState as origin.
 */
package com.torsano.ui.pager.pages

import com.torsano.ui.customviews.IdleViewState

internal class ContentLoader(private val pageViewModel: VideoPageFragment) {
    suspend fun load() {
        pageViewModel.storytellerPlayer.prepare(
            pageId = pageViewModel.pageIdLazy.value,
            index = 0,
            isAd = pageViewModel.adViewModelLazy.value.page.isAd,
            IdleViewState.INSTANCE
        )
    }
}
