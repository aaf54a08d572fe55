/*
 * Checks that a collection has at least one valid clip and then opens the clip player for it,
 * reporting each failure to the listener. An empty collection logs a warning and emits
 * ContentNotFoundError without starting anything. The launch uses the activity while it is still
 * alive, otherwise the application context. Any throwable from starting ClipActivity becomes a
 * GenericError event.
 */
package com.torsano

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.torsano.cliprefactoring.presentation.clip.ClipLauncher
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.StorytellerError

internal class OpenCollectionByExternalIdCoroutine(
    private val collectionId: String,
    private val listener: MediaLoadingListener,
    private val activity: Activity,
    private val entryPoint: String?
) {
    suspend fun execute() {
        // Validation runs before any UI work, so an empty collection returns early and never
        // reaches the player.
        val hasClip: Boolean = Storyteller.clipCollectionValidateUseCase(collectionId)
        if (!hasClip) {
            Storyteller.loggingService.logW("Storyteller.openCollectionByExternalId: collection is empty or has no valid clips, collectionId: $collectionId")
            listener.onEvent(
                LoadingError(
                    error = StorytellerError.ContentNotFoundError,
                )
            )
            return
            }
        // The activity is used only when it is neither finishing nor destroyed; otherwise the
        // application context is used instead.
        val context = if (!activity.isFinishing && !activity.isDestroyed) {
            activity
        } else {
            Storyteller.loggingService.logW("Storyteller.openCollectionByExternalId: activity is destroyed or finishing, starting ClipActivity from application context")
            activity.applicationContext
        }

        // Results from the player reach the listener through this receiver, which is built with a
        // main-looper Handler.
        val resultReceiver = MediaLoadingResultReceiver(listener, Handler(Looper.getMainLooper()))
        try {
            // The external clip id (entryPoint) goes in as clipId with useExternalId set; a null
            // entryPoint becomes an empty id.
            ClipLauncher.openClip(
                context = context,
                collectionId = collectionId,
                clipId = entryPoint ?: "",
                openedReason = OpenedReason.DEEPLINK,
                analyticsContext = null,
                resultReceiver = resultReceiver,
                useExternalId = true,
            )
        } catch (e: Throwable) {
            Storyteller.loggingService.logE("Storyteller.openCollectionByExternalId: failed to start ClipActivity", e)
            listener.onEvent(
                LoadingError(
                    error = StorytellerError.GenericError(
                        cause = e as? Exception ?: RuntimeException(e),
                    ),
                )
            )
            }
        }
    }
