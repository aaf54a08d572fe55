/*
 * Opens a clip collection from a deep link by validating the collection first and then starting
 * ClipActivity. Every failure goes to the caller's listener as a LoadingError instead of being
 * thrown. The same listener, paired with a main-thread Handler, becomes the ItemReloadCoroutine
 * handed to the activity.
 */
package com.torsano

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.torsano.cliprefactoring.presentation.clip.ClipActivity
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.StorytellerError

internal suspend fun openCollectionByExternalId(
    collectionId: String,
    listener: LoadingStatusListener,
    activity: Activity,
    clipId: String?
) {
    val isValid =
        Storyteller.clipCollectionValidateUseCase.validate(collectionId)

    // An invalid collection ends the call here with ContentNotFoundError, so ClipActivity is never
    // started for it.
    if (!isValid) {
        Storyteller.loggingService.logW(
            "Storyteller.openCollectionByExternalId: collection is empty or has no valid clips, collectionId: $collectionId"
        )

        listener.onEvent(
            LoadingError(StorytellerError.ContentNotFoundError)
        )

        return
    }

    // When the activity is finishing or destroyed, the application context is used so that the
    // start is still attempted.
    val activityContext: Context =
        if (activity.isFinishing || activity.isDestroyed) {

            Storyteller.loggingService.logW(
                "Storyteller.openCollectionByExternalId: activity is destroyed or finishing, " +
                        "starting ClipActivity from application context"
            )

            activity.applicationContext
        } else {
            activity
        }

    val mainHandler = Handler(Looper.getMainLooper())

    val itemReloadListener =
        ItemReloadCoroutine(listener, mainHandler)

    try {
        // A null clipId is passed on as an empty string.
        ClipActivity.start(
            context = activityContext,
            collectionId = collectionId,
            clipId = clipId ?: "",
            contentSourceRequested = OpenedReason.DEEPLINK,
            captionLang = null,
            itemReloadListener = itemReloadListener,
            caption = true
        )
    } catch (e: Throwable) {

        Storyteller.loggingService.logE(
            "Storyteller.openCollectionByExternalId: failed to start ClipActivity",
            e
        )

        // Throwables that are not Exceptions, such as Errors, are wrapped in RuntimeException so
        // GenericError always receives an Exception.
        val exception =
            e as? Exception ?: RuntimeException(e)

        listener.onEvent(
            LoadingError(
                StorytellerError.GenericError(exception)
            )
        )
    }
}
