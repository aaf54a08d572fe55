/*
 * Streams the clip category's follow status into view model state through the collector. Returns
 * at once when there is no category id.
 */
package com.torsano.cliprefactoring.presentation.clip.single

internal class ObserveFollowableJob(private val context: SingleClipViewModel) {
    suspend fun run() {
        val id = context.clip.followableCategory?.externalId ?: return
        context.followableCategoryStatusUseCase.observeFollowable(id).collect(ConfirmationDialogCollector(context))
    }
}
