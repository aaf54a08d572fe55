/*
 * Moves the player a whole story forward or back, skipping the remaining pages of the active
 * story. The move goes through PageNavigator.selectStory; past the last or before the first story
 * it emits AfterLast or BeforeFirst, as PageNavigator's page-by-page moves do.
 */
package com.torsano.data

import com.torsano.domain.entities.OpenedReason

internal class StoryNavigator(
    private val pageNavigator: PageNavigator,
) {

    private fun activeStoryIndex(): Int {
        val dataModel = pageNavigator.dataModel
        val activeId = dataModel.activeStoryState.value?.id
        return dataModel.storiesState.value.indexOfFirst { it.id == activeId }
    }

    fun openNextStory(openedReason: OpenedReason) {
        val index = activeStoryIndex()
        if (index < pageNavigator.dataModel.storiesState.value.lastIndex) {
            pageNavigator.selectStory(index + 1, openedReason)
        } else {
            pageNavigator.storyChangeRequestFlow.tryEmit(
                AfterLast(openedReason = openedReason, smooth = true)
            )
        }
    }

    fun openPreviousStory(openedReason: OpenedReason) {
        val index = activeStoryIndex()
        if (index > 0) {
            pageNavigator.selectStory(index - 1, openedReason)
        } else {
            pageNavigator.storyChangeRequestFlow.tryEmit(
                BeforeFirst(openedReason = openedReason, smooth = true, isSwipe = false)
            )
        }
    }
}
