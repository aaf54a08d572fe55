package com.torsano.ui.pager

import com.torsano.domain.entities.pages.Page
import com.torsano.remote.dtos.PageType
import com.torsano.ui.di.DataComponent

/**
 * Decides whether a page passes the interaction check. It reads the interactions setting fresh
 * from the settings port on every call.
 */
internal class PagePlaybackPredicate(private val owner: StoryPagerViewModel) {
    suspend fun invoke(page: Page, isPlaying: Boolean): Boolean {
        // Throws ClassCastException if the owner's scope is not a DataComponent.
        val settings = (owner.scope as DataComponent).parent.settingsPortProvider.get().loadSettings()
        val interactionsEnabled = settings.interactionsEnabled

        // Only non-quiz, non-poll, non-ad pages qualify, and only while interactions are enabled
        return !isPlaying &&
                page.type != PageType.QUIZ &&
                page.type != PageType.POLL &&
                !owner.isAdPage &&
                !page.isAd &&
                interactionsEnabled
    }
}
