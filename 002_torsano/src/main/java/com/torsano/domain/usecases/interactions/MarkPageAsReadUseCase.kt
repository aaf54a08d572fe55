/*
 * Marks one page read and advances interaction state, and InsertAdPageLambda calls it for each
 * inserted ad page. It reaches through its injected use cases to concrete classes, casting the
 * status source to UserStatusCache and the interaction service to InteractionServiceImpl. Any
 * other implementation makes those casts throw ClassCastException. The read is recorded first, so
 * the completeness check below already counts the page.
 */
package com.torsano.domain.usecases.interactions

import com.torsano.data.stories.UserStatusCache
import com.torsano.data.interactions.InteractionServiceImpl
import com.torsano.data.platform.BaseLogger
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story

/**
 * Marks a page as read, updates the story status once all of its pages are read and
 * increases the page count of the current interaction session.
 */
internal class MarkPageAsReadUseCase(
    val increaseInteractionPageCountUseCase: IncreaseInteractionPageCountUseCase,
    val loggingService: BaseLogger,
    val savePageAndStoryStatusUseCase: SavePageAndStoryStatusUseCase,
) {
    fun markPageAsRead(
        story: Story,
        page: Page,
    ) {
        loggingService.logI("${MarkPageAsReadUseCase::class.java.simpleName}: markPageAsRead, pageId = ${page.id}, storyId = ${page.storyId}")
        val statusRepo = savePageAndStoryStatusUseCase.statusRepo as UserStatusCache
        statusRepo.markPageRead(page.id)
        // When every page of the story has been read, update the story's status.
        if (story.pages.isNotEmpty()) {
            // The read ids are copied under the lock on the cache, so the check below walks a
            // fixed snapshot even if other writers lock the cache meanwhile.
            val readIds = synchronized(statusRepo) { statusRepo.readPageIds.toSet() }
            if (story.pages.all { it.id in readIds }) {
                // Example: pages [A, B] with A already read; reading B leaves every id in the set,
                // so markStoryCompleted runs. A story with no pages never reaches this call.
                statusRepo.markStoryCompleted(story.id)
            }
        }
        val state = (increaseInteractionPageCountUseCase.interactionService as InteractionServiceImpl).interactionState
        // The session is replaced with a copy whose pageCount is one higher, rather than mutated.
        state.session = state.session.copy(pageCount = state.session.pageCount + 1)
    }
}
