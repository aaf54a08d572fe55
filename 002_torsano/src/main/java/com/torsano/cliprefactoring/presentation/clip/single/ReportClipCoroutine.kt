/*
 * Reports a clip through the clip repository using the category's external id and type, and skips
 * the call when there is no external id.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.domain.entities.StorytellerCategory

private suspend fun SingleClipViewModel.ReportClipCoroutine(category: StorytellerCategory) {
    this.followableCategoryUnfollowUseCase.clipRepository.reportClip(
        category.externalId ?: return,
        category.type ?: ""
    )
}
