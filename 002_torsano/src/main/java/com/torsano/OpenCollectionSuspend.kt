/*
 * Opens the clip player for a collection and reports failures through the caller's listener.
 * Unless validation is skipped, a non-blank collection id is first checked for valid clips, and a
 * failed check ends the call with a ContentNotFoundError event. The player is started from the
 * activity, or from the application context if the activity is finishing or destroyed. It receives
 * a StoryEventHandler built over a main-looper Handler. Any throwable raised while starting it
 * becomes a GenericError event instead of propagating.
 */
package com.torsano

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.torsano.cliprefactoring.presentation.clip.ClipLauncher
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.StorytellerError

@JvmSynthetic
suspend fun Storyteller.Companion.openClipsFeed(skipValidation: Boolean = false, collectionId: String?, listener: MediaLoadingListener, activity: Activity, sourceId: String?, openedReason: OpenedReason, extras: Map<String, Any?>?, filter: String?, autoPlay: Boolean, showAds: Boolean, adConfiguration: Storyteller.StorytellerClipsAdConfiguration) {
    if (!skipValidation) {
        // A null or blank id skips the check, so such requests go straight to opening the player.
        if (collectionId != null && collectionId.isNotBlank()) {
            if (!clipCollectionValidateUseCase(collectionId)) {
                loggingService.logW("Storyteller.openCollection: collection is empty or has no valid clips, collectionId: $collectionId")
                listener.onEvent(LoadingError(StorytellerError.ContentNotFoundError))
                return
            }
        }
    }
    val safeActivity = if (!activity.isFinishing && !activity.isDestroyed) {
        activity
    } else {
        Storyteller.loggingService.logW(
            "Storyteller.openCollection: activity is destroyed or finishing, " +
                "starting ClipActivity from application context"
        )
        activity.applicationContext
    }
    val handler = MediaLoadingResultReceiver(listener, Handler(Looper.getMainLooper()))
    try {
        ClipLauncher.openClip(
            context = safeActivity,
            collectionId = collectionId.orEmpty(),
            clipId = sourceId.orEmpty(),
            openedReason = openedReason,
            analyticsContext = extras?.mapValues { it.value.toString() },
            resultReceiver = handler,
            embeddedCategoryId = filter,
            animated = autoPlay,
            isPtrEnabled = showAds,
            adConfiguration = adConfiguration,
        )
    } catch (ex: Throwable) {
        Storyteller.loggingService.logE("Storyteller.openCollection: failed to start ClipActivity", ex)
        // Throwables that are not Exceptions, such as Errors, are wrapped in a RuntimeException so
        // that GenericError is always given an Exception.
        listener.onEvent(
            LoadingError(StorytellerError.GenericError(ex as? Exception ?: RuntimeException(ex))),
        )
    }
}
