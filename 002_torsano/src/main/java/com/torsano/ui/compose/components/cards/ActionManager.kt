/*
 * Turns a tapped action into work: handleAction switches on the action type and either starts an
 * activity itself, hands the UI an ActionSideEffect through sideEffects, or opens Storyteller
 * content and waits for its loading outcome. The story, category, clip and collection handlers
 * share one pattern. Each validates its id first. When the wrapper is a Story, it emits
 * OpenFromStoryAndCloseCurrent carrying a PendingStoryAction instead of opening anything;
 * otherwise it opens through awaitLoadingResult. handlePendingAction reads those same
 * PendingStoryAction fields back and performs the open. Loading events reach the shared flow
 * through the class scope, which stays live until close is called.
 */
package com.torsano.ui.compose.components.cards

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import androidx.core.os.BundleCompat
import com.torsano.EmptyStatus
import com.torsano.LoadedStatus
import com.torsano.LoadingError
import com.torsano.MediaLoadingEvent
import com.torsano.MediaLoadingListener
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.usecase.clip.HasDescriptionUseCase
import com.torsano.cliprefactoring.presentation.clip.ClipLauncher
import com.torsano.data.platform.BaseLogger
import com.torsano.device.sharing.ShareIntentBuilder
import com.torsano.domain.bottomsheet.entities.BottomSheetModel
import com.torsano.domain.entities.Action
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.StorytellerError
import com.torsano.domain.settings.entities.ActionType
import com.torsano.ui.bottomsheet.SheetHeight
import com.torsano.ui.common.ContextHolder
import com.torsano.ui.common.PlayStoreIntentFactory
import com.torsano.ui.pager.OpenByDelegateState
import com.torsano.ui.pager.OpenByStorytellerState
import com.torsano.withErrorHandling
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Performs the actions attached to cards, stories and clips, and publishes
 * what the UI has to do as side effects.
 */
internal class ActionManager @Inject constructor(
    private val webLinkManager: ContextHolder,
    private val loggingService: BaseLogger,
    private val clipValidateUseCase: HasDescriptionUseCase,
) {

    /**
     * Runs on the main thread, where listener callbacks emit loading events. The SupervisorJob
     * keeps one failed emission from cancelling the others. The scope is only cancelled by close,
     * so any events delivered after that are never emitted.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Built with default settings: no replay and no buffer. emit suspends until every current
     * collector has taken the value. With no collector, emit returns at once and the side effect
     * is dropped, so the UI must be collecting before actions arrive.
     */
    private val sideEffectFlow = MutableSharedFlow<ActionSideEffect>()
    /**
     * Read-only view handed to the UI; only this class can emit into it.
     */
    val sideEffects: SharedFlow<ActionSideEffect> = sideEffectFlow.asSharedFlow()

    /**
     * Returns true when the action was started or handed to the UI, and false when required data
     * is missing, no app takes an external app link, or loading failed. For the loading paths, the
     * result is only known after the suspension ends, which can take up to the 20-second timeout
     * in awaitLoadingResult.
     */
    suspend fun handleAction(
        activity: Activity,
        actionWrapper: ActionWrapper,
    ): Boolean {
        val action = actionWrapper.action
        return when (action.actionType) {
            ActionType.STORY -> {
                handleStory(activity, actionWrapper)
            }
            ActionType.CLIP_COLLECTION -> {
                handleCollection(activity, actionWrapper)
            }
            ActionType.WEB -> {
                handleWebLink(actionWrapper)
            }
            ActionType.EXTERNAL_APP -> {
                // A null or blank url ends the action here, so no intent is built.
                val url = action.url
                if (url.isNullOrBlank()) {
                    loggingService.logW("ActionManager can't handle web link: $action")
                    false
                } else {
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                    // held context rather than from the passed Activity, and that context need not
                    // be an Activity.
                    val intent = Intent()
                        .setAction(Intent.ACTION_VIEW)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setData(Uri.parse(url))
                    try {
                        webLinkManager.context.startActivity(intent)
                        true
                    } catch (e: ActivityNotFoundException) {
                        loggingService.logW("ActionManager can't handle external app link, no app found: $action", e)
                        false
                    }
                }
            }
            ActionType.IN_APP -> {
                handleInAppLink(action)
            }
            ActionType.CLIP -> {
                handleClip(activity, actionWrapper)
            }
            ActionType.STORY_CATEGORY -> {
                handleStoryCategory(activity, actionWrapper)
            }
            // NONE is logged as info rather than a warning and reported as not handled.
            ActionType.NONE -> {
                loggingService.logI("ActionManager, action is None: $action")
                false
            }
            ActionType.SHEET -> {
                handleSheet(actionWrapper)
            }
            ActionType.SHARE -> {
                handleShare(actionWrapper)
            }
            // The store bundle id takes priority. The url is only used when the bundle id is null
            // or blank, and false is returned only when both are missing.
            ActionType.STORE -> {
                val bundleId = action.playStoreBundleId
                if (!bundleId.isNullOrBlank()) {
                    val storeIntent = PlayStoreIntentFactory.buildStoreIntent(null, webLinkManager.context, bundleId)
                    webLinkManager.context.startActivity(storeIntent)
                    true
                } else {
                    val url = action.url
                    if (!url.isNullOrBlank()) {
                        // Marked BROWSABLE so the link is offered to apps that accept links opened
                        // from a browser, not launched with a plain startActivity.
                        val playIntent = Intent().apply {
                            data = Uri.parse(url)
                            this.action = Intent.ACTION_VIEW
                            addCategory(Intent.CATEGORY_BROWSABLE)
                        }
                        ShareIntentBuilder(webLinkManager.context, playIntent, null).launch()
                        true
                    } else {
                        loggingService.logW("ActionManager can't handle play store link, because links are empty: $action")
                        false
                    }
                }
            }
        }
    }

    /**
     * Performs the open that a story-origin handler deferred by emitting
     * OpenFromStoryAndCloseCurrent, choosing the entry point from actionType. The Boolean from
     * awaitLoadingResult is discarded. Any other action type leaves openBlock doing nothing, so no
     * event arrives and the call returns only when the timeout expires.
     */
    suspend fun handlePendingAction(
        activity: Activity,
        pendingStoryAction: PendingStoryAction,
    ) {
        // Each branch wraps the listener with withErrorHandling so an error is logged with the
        // pending action before the listener sees it. A null category or clipId is passed on as an
        // empty string.
        awaitLoadingResult(
            openBlock = { listener ->
                when (pendingStoryAction.actionType) {
                    ActionType.STORY -> {
                        Storyteller.openStoryInternal(
                            activity,
                            pendingStoryAction.storyId,
                            pendingStoryAction.openedReason,
                            listener.withErrorHandling { error ->
                                loggingService.logW("ActionManager can't open story, action: $pendingStoryAction, error: $error")
                            },
                            analyticsContext = pendingStoryAction.analyticsContext
                        )
                    }
                    ActionType.STORY_CATEGORY -> {
                        Storyteller.openCategoryInternal(
                            activity,
                            pendingStoryAction.category ?: "",
                            openedReason = pendingStoryAction.openedReason,
                            analyticsContext = pendingStoryAction.analyticsContext,
                            loadingListener = listener.withErrorHandling { error ->
                                loggingService.logW("ActionManager can't open story category, action: $pendingStoryAction, error: $error")
                            },
                        )
                    }
                    ActionType.CLIP -> {
                        openClip(
                            activity,
                            pendingStoryAction.clipId ?: "",
                            pendingStoryAction.openedReason,
                            pendingStoryAction.analyticsContext,
                            listener.withErrorHandling { error ->
                                loggingService.logW("ActionManager can't open clip, action: $pendingStoryAction, error: $error")
                            },
                        )
                    }
                    ActionType.CLIP_COLLECTION -> {
                        Storyteller.openCollection(
                            activity,
                            pendingStoryAction.clipCollectionId,
                            openedReason = pendingStoryAction.openedReason,
                            analyticsContext = pendingStoryAction.analyticsContext,
                            loadingListener = listener.withErrorHandling { error ->
                                loggingService.logW("ActionManager can't open collection, action: $pendingStoryAction, error: $error")
                            }
                        )
                    }
                    else -> {}
                }
            },
        )
    }

    /**
     * Does not open the link itself. It emits OpenWebLink for the UI and returns true as soon as
     * every collector has received it.
     */
    suspend fun handleWebLink(clickWrapper: ActionWrapper): Boolean {
        val action = clickWrapper.action
        val url = action.url
        return if (url.isNullOrBlank()) {
            loggingService.logW("ActionManager can't handle web link, url is null or blank: $action")
            false
        } else {
            sideEffectFlow.emit(ActionSideEffect.OpenWebLink(url))
            true
        }
    }

    suspend fun handleShare(
        clickWrapper: ActionWrapper,
    ): Boolean {
        // Cards never share; only non-card wrappers emit Share. The wrapper's action data is not
        // read at all.
        return if (clickWrapper is ActionWrapper.Card) {
            false
        } else {
            sideEffectFlow.emit(ActionSideEffect.Share)
            true
        }
    }

    /**
     * Chooses between two paths using the shouldUseModal query parameter. A blank url returns
     * false before the url is parsed.
     */
    suspend fun handleInAppLink(action: Action): Boolean {
        val url = action.url
        return if (url.isNullOrBlank()) {
            loggingService.logW("ActionManager can't handle in-app link, url is null or blank: $action")
            false
        } else {
            // toBoolean is true only for "true", ignoring case. For example,
            // "?shouldUseModal=TRUE" opens a bottom sheet, while "?shouldUseModal=1" or a missing
            // parameter goes to the delegate.
            val value = Uri.parse(url).getQueryParameter("shouldUseModal")
            if (!url.isNullOrBlank() && value != null && value.toBoolean()) {
                val storytellerState = OpenByDelegateState(url)
                sideEffectFlow.emit(ActionSideEffect.ShowBottomSheet(storytellerState, action.isPrimaryAction))
            } else {
                // When no delegate is set, nothing happens, but the method still returns true.
                Storyteller.storytellerDelegate?.userNavigatedToApp(url)
            }
            true
        }
    }

    /**
     * A Story wrapper defers the open by emitting OpenFromStoryAndCloseCurrent, so the current
     * story can close first. Any other wrapper opens the story directly and waits for LoadedStatus
     * or LoadingError.
     */
    suspend fun handleStory(
        activity: Activity,
        actionWrapper: ActionWrapper,
    ): Boolean {
        val action = actionWrapper.action
        val storyId = action.storyId
        if (storyId.isNullOrBlank()) {
            loggingService.logW("ActionManager can't handle Story, storyId is null or blank: $action")
            return false
        }

        // category is null here, so handlePendingAction's STORY branch only needs storyId.
        return if (actionWrapper is ActionWrapper.Story) {
            val pendingAction = PendingStoryAction(
                storyId = storyId,
                category = null,
                openedReason = actionWrapper.openedReason,
                analyticsContext = actionWrapper.analyticsContext,
                actionType = action.actionType,
            )
            sideEffectFlow.emit(ActionSideEffect.OpenFromStoryAndCloseCurrent(pendingAction))
            true
        } else {
            awaitLoadingResult(
                openBlock = { listener ->
                    Storyteller.openStoryInternal(
                        activity,
                        action.storyId,
                        actionWrapper.openedReason,
                        listener.withErrorHandling { error ->
                            loggingService.logW("ActionManager can't open story, action: $action, error: $error")
                        },
                        analyticsContext = actionWrapper.analyticsContext
                    )
                }
            )
        }
    }

    /**
     * Uses the same defer-or-open split as handleStory, keyed on storyCategoryId instead of
     * storyId.
     */
    suspend fun handleStoryCategory(
        activity: Activity,
        actionWrapper: ActionWrapper,
    ): Boolean {
        val action = actionWrapper.action
        val categoryId = action.storyCategoryId
        if (categoryId.isNullOrBlank()) {
            loggingService.logW("ActionManager can't handle Story Category, categoryId is null or blank: $action")
            return false
        }

        // storyId is null here; the category id goes into category, which is read by the
        // STORY_CATEGORY branch of handlePendingAction.
        return if (actionWrapper is ActionWrapper.Story) {
            val pendingAction = PendingStoryAction(
                storyId = null,
                category = categoryId,
                openedReason = actionWrapper.openedReason,
                analyticsContext = actionWrapper.analyticsContext,
                actionType = action.actionType,
            )
            sideEffectFlow.emit(ActionSideEffect.OpenFromStoryAndCloseCurrent(pendingAction))
            true
        } else {
            awaitLoadingResult(
                openBlock = { listener ->
                    Storyteller.openCategoryInternal(
                        activity,
                        categoryId,
                        openedReason = actionWrapper.openedReason,
                        analyticsContext = actionWrapper.analyticsContext,
                        loadingListener = listener.withErrorHandling { error ->
                            loggingService.logW("ActionManager can't open story category, action: $action, error: $error")
                        },
                    )
                },
            )
        }
    }

    /**
     * Validates ids and clip existence before opening. A Clip wrapper opens the clip inside its
     * collection, a Story wrapper defers, and any other wrapper opens the clip on its own in a
     * sheet.
     */
    suspend fun handleClip(
        activity: Activity,
        actionWrapper: ActionWrapper,
    ): Boolean {
        val action = actionWrapper.action
        val clipId = action.clipId

        if (clipId.isNullOrBlank()) {
            loggingService.logW("ActionManager can't handle Clip, clipId is null or blank: $action")
            return false
        }
        // Only Clip wrappers need a collection id, because only they open through openCollection
        // below.
        if (actionWrapper is ActionWrapper.Clip && action.clipCollectionId.isNullOrBlank()) {
            loggingService.logW("ActionManager can't handle Clip, clipCollectionId is null or blank: $action")
            return false
        }

        // EmptyStatus is emitted before the existence check, so the UI can show loading while
        // hasDescription runs.
        sideEffectFlow.emit(ActionSideEffect.MediaLoadingEvent(EmptyStatus.instance))

        // A false result stops the open and emits ContentNotFoundError. The log message treats
        // this as the clip not existing or being a draft.
        val clipHasAValidDescription = clipValidateUseCase.hasDescription(clipId)
        if (!clipHasAValidDescription) {
            sideEffectFlow.emit(ActionSideEffect.MediaLoadingEvent(LoadingError(StorytellerError.ContentNotFoundError)))
            loggingService.logW("ActionManager can't open clip, clip doesn't exist or is a draft: $action")
            return false
        }

        // The clip and collection ids are copied from the action, so handlePendingAction's CLIP
        // branch can read clipId.
        return if (actionWrapper is ActionWrapper.Story) {
            val pendingAction = PendingStoryAction(
                storyId = null,
                category = null,
                clipId = action.clipId,
                clipCollectionId = action.clipCollectionId,
                openedReason = actionWrapper.openedReason,
                analyticsContext = actionWrapper.analyticsContext,
                actionType = action.actionType,
            )
            sideEffectFlow.emit(ActionSideEffect.OpenFromStoryAndCloseCurrent(pendingAction))
            true
        } else {
            awaitLoadingResult(
                openBlock = { listener ->
                    if (actionWrapper is ActionWrapper.Clip) {
                        // Opens the collection positioned at clipId.
                        Storyteller.openCollection(
                            activity,
                            action.clipCollectionId,
                            clipId = action.clipId,
                            openedReason = actionWrapper.openedReason,
                            analyticsContext = actionWrapper.analyticsContext,
                            loadingListener = listener.withErrorHandling { error ->
                                loggingService.logW("ActionManager can't open clip, action: $action, error: $error")
                            }
                        )
                    } else {
                        // The non-null clipId checked above is passed, not action.clipId.
                        openClip(
                            activity,
                            clipId,
                            actionWrapper.openedReason,
                            actionWrapper.analyticsContext,
                            listener.withErrorHandling { error ->
                                loggingService.logW("ActionManager can't open clip, action: $action, error: $error")
                            },
                        )
                    }
                },
            )
        }
    }

    suspend fun handleCollection(
        activity: Activity,
        actionWrapper: ActionWrapper,
    ): Boolean {
        val action = actionWrapper.action
        val clipCollectionId = action.clipCollectionId
        if (clipCollectionId.isNullOrBlank()) {
            loggingService.logW("ActionManager can't handle Collection, clipCollectionId is null or blank: $action")
            return false
        }

        return if (actionWrapper is ActionWrapper.Story) {
            val pendingAction = PendingStoryAction(
                storyId = null,
                category = null,
                clipId = action.clipId,
                clipCollectionId = action.clipCollectionId,
                openedReason = actionWrapper.openedReason,
                analyticsContext = actionWrapper.analyticsContext,
                actionType = action.actionType,
            )
            sideEffectFlow.emit(ActionSideEffect.OpenFromStoryAndCloseCurrent(pendingAction))
            true
        } else {
            awaitLoadingResult(
                openBlock = { listener ->
                    Storyteller.openCollection(
                        activity,
                        action.clipCollectionId,
                        openedReason = actionWrapper.openedReason,
                        analyticsContext = actionWrapper.analyticsContext,
                        loadingListener = listener.withErrorHandling { error ->
                            loggingService.logW("ActionManager can't open collection, action: $action, error: $error")
                        }
                    )
                },
            )
        }
    }

    /**
     * Opens a single clip in a scaled, non-full-size sheet. Loading progress comes back through a
     * ResultReceiver and is forwarded to listener, which is how awaitLoadingResult learns the
     * outcome.
     */
    private fun openClip(
        activity: Activity,
        clipId: String,
        openedReason: OpenedReason,
        analyticsContext: Map<String, String>?,
        listener: MediaLoadingListener,
    ) {
        // EmptyStatus is reported before the activity starts; awaitLoadingResult passes it on to
        // the UI but does not resume on it.
        listener.onEvent(EmptyStatus.instance)
        // Forwards the loading events that the clip screen reports back
        val resultReceiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                // Only results with code 1002 carry a loading event; other codes are ignored, and
                // a null bundle is dropped silently.
                if (resultCode == 1002) {
                    if (resultData == null) return
                    // A 1002 result whose bundle lacks the parcelable throws an
                    // IllegalStateException from error(), on the main-looper handler.
                    val event = BundleCompat.getParcelable(
                        resultData,
                        "media_loading_event_listener",
                        MediaLoadingEvent::class.java
                    ) ?: error(
                        "Missing parcelable type:${MediaLoadingEvent::class.java.simpleName} for key: media_loading_event_listener"
                    )
                    listener.onEvent(event)
                }
            }
        }
        // The receiver's Handler uses the main looper, so forwarded events reach listener on the
        // main thread.
        ClipLauncher.openClip(
            context = activity,
            collectionId = "",
            clipId = clipId,
            openedReason = openedReason,
            analyticsContext = analyticsContext,
            resultReceiver = resultReceiver,
            isSingleClip = true,
        )
    }

    /**
     * Bridges callback-style opening into a suspend result. The timeout is 20,000 ms, which is 20
     * seconds; if no final event arrives in time, withTimeoutOrNull yields null and the result
     * becomes false.
     */
    suspend fun awaitLoadingResult(openBlock: (MediaLoadingListener) -> Unit): Boolean = withTimeoutOrNull(20_000) {
        suspendCancellableCoroutine<Boolean> { continuation ->
            val listener = object : MediaLoadingListener {
                override fun onEvent(event: MediaLoadingEvent) {
                    // Every event, intermediate or final, is emitted on the class scope rather
                    // than the caller's coroutine. Emission therefore continues even after the
                    // wait has timed out or resumed.
                    scope.launch {
                        sideEffectFlow.emit(ActionSideEffect.MediaLoadingEvent(event))
                    }
                    // Only LoadingError and LoadedStatus end the wait. For example, the sequence
                    // EmptyStatus then LoadedStatus gives true, while EmptyStatus then
                    // LoadingError gives false.
                    when (event) {
                        is LoadingError -> {
                            // The isActive check prevents a second resume, for example a
                            // LoadedStatus after a LoadingError, which would throw. It also
                            // prevents a resume after the timeout has cancelled the continuation.
                            if (continuation.isActive) continuation.resume(false)
                        }

                        is LoadedStatus -> {
                            if (continuation.isActive) continuation.resume(true)
                        }

                        else -> { /* Ignore intermediate events like EmptyStatus */ }
                    }
                }
            }

            // A synchronous failure while starting the open counts as a failed load, so the caller
            // gets false at once instead of waiting for the timeout.
            try {
                openBlock(listener)
            } catch (e: Exception) {
                loggingService.logW("ActionManager awaitLoadingResult: openBlock threw exception", e)
                if (continuation.isActive) continuation.resume(false)
            }
        }
    } ?: false

    /**
     * Cards show an instant sheet chosen by sheetId. Every other wrapper needs a url and shows a
     * bottom sheet built from the action's sheet fields.
     */
    private suspend fun handleSheet(actionWrapper: ActionWrapper): Boolean {
        val action = actionWrapper.action
        // For cards, a missing sheetId returns false even when a url is present.
        if (actionWrapper is ActionWrapper.Card) {
            val sheetId = action.sheetId
            if (sheetId.isNullOrBlank()) {
                loggingService.logW("ActionManager can't handle Storyteller Sheet, sheetId is null or blank: $action")
                return false
            } else {
                sideEffectFlow.emit(
                    ActionSideEffect.ShowInstantSheet(sheetId),
                )
                return true
            }
        }

        val sheetUrl = action.url
        return if (sheetUrl.isNullOrBlank()) {
            loggingService.logW("ActionManager can't handle Storyteller Sheet, url is null or blank: $action")
            false
        } else {
            // A null sheetHeight falls back to SheetHeight.FULL. isPrimaryAction is passed on so
            // the UI knows whether the primary action opened the sheet.
            sideEffectFlow.emit(
                ActionSideEffect.ShowBottomSheet(
                    state = OpenByStorytellerState(
                        model = BottomSheetModel(
                            url = sheetUrl,
                            id = action.sheetId,
                            title = action.sheetTitle,
                            sheetHeight = action.sheetHeight ?: SheetHeight.FULL
                        )
                    ),
                    isPrimaryButtonClicked = action.isPrimaryAction
                )
            )
            true
        }
    }

    /**
     * After this, loading events from listeners are no longer emitted, because their coroutines
     * run on the cancelled scope. Direct emits from the handlers still run in the caller's
     * coroutine.
     */
    fun close() {
        scope.cancel()
    }
}
