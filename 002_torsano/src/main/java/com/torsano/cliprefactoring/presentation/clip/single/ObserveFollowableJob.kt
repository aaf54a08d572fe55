/*
 * Streams the clip category's follow status into view model state through the collector. Returns
 * at once when there is no category id.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import kotlinx.coroutines.flow.Flow

internal class ObserveFollowableJob(private val context: SingleClipViewModel) {
    suspend fun run() {
        val id = context.clip.followableCategory?.externalId ?: return
        @Suppress("UNCHECKED_CAST")
        (context.clipFollowableCategoryGetStatusUseCase(id) as Flow<Boolean>).collect(ConfirmationDialogCollector(context))
    }
}
