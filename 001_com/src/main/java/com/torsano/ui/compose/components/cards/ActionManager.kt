/*
 * Turns a tapped Action into its effect by switching on the action type. Each handler either emits
 * an ActionSideEffect for whoever collects sideEffects, starts an activity through the held
 * context, or asks Storyteller to open a story, category, clip or collection. Handlers return true
 * when the action was carried out, and false when a required id or url is blank or the open
 * failed. Opens go through awaitLoadingResult, which suspends until the loading listener reports
 * completion or error, and forwards every loading event onto the same flow. When the action starts
 * inside a story, the open is deferred as a PendingStoryAction that the UI later passes back to
 * handlePendingAction.
 */
package com.torsano.ui.compose.components.cards

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.torsano.LoadingCompleted
import com.torsano.LoadingEmpty
import com.torsano.LoadingError
import com.torsano.LoadingStatus
import com.torsano.LoadingStatusListener
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.usecase.clip.ClipValidateUseCase
import com.torsano.cliprefactoring.presentation.clip.ClipActivity
import com.torsano.cliprefactoring.presentation.clip.start
import com.torsano.data.platform.LoggingService
import com.torsano.device.sharing.IntentLauncher
import com.torsano.domain.bottomsheet.entities.BottomSheetModel
import com.torsano.domain.entities.Action
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.StorytellerError
import com.torsano.domain.settings.entities.ActionType
import com.torsano.onLoadingError
import com.torsano.ui.bottomsheet.SheetDetent
import com.torsano.ui.common.ContextHolder
import com.torsano.ui.common.LifecycleUtils
import com.torsano.ui.pager.PagerBottomSheetState
import com.torsano.ui.pager.PagerUrlState
import javax.inject.Inject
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
import kotlin.coroutines.resume

/**
 * Holds a ContextHolder whose context launches external intents, a logger, and a use case that
 * checks whether a clip may be opened. Each instance owns its own coroutine scope until close is
 * called.
 */
class ActionManager @Inject constructor(
    private val webLinkManager: ContextHolder,
    private val loggingService: LoggingService,
    private val clipValidateUseCase: ClipValidateUseCase,
) {
    companion object {
        /**
         * Upper bound, in milliseconds, on how long awaitLoadingResult waits for a terminal
         * loading event. 20000 ms is 20 seconds; after that the await yields false.
         */
        private const val AWAIT_TIMEOUT_MS = 20000L
    }

    /**
     * Used only to emit listener events from non-suspending callbacks. The SupervisorJob keeps one
     * failed emission from cancelling the others. After close cancels it, later launches on this
     * scope no longer run.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    
    /**
     * Has no replay and no buffer. With collectors present, emit suspends until each has taken the
     * value; with none, the value is dropped. Effects sent before the UI starts collecting are
     * therefore lost.
     */
    private val sideEffectFlow = MutableSharedFlow<ActionSideEffect>()
    val sideEffects: SharedFlow<ActionSideEffect> = sideEffectFlow.asSharedFlow()

    /**
     * The when is exhaustive over ActionType, so adding a type forces a branch here. Only the
     * story, category, clip and collection branches use the activity. NONE is logged and reported
     * as not handled.
     */
    suspend fun handleAction(activity: Activity, wrapper: ActionWrapper): Boolean {
        val action = wrapper.action
        return when (action.type) {
            ActionType.NONE -> {
                loggingService.logI("ActionManager, action is None: $action")
                false
            }
            ActionType.SHARE -> handleShare(wrapper)
            ActionType.WEB -> handleWebLink(wrapper)
            ActionType.SHEET -> handleSheet(wrapper)
            ActionType.IN_APP -> handleInAppLink(action)
            ActionType.EXTERNAL_APP -> handleExternalAppLink(action)
            ActionType.STORE -> handlePlayStoreLink(action)
            ActionType.STORY -> handleStory(activity, wrapper)
            ActionType.STORY_CATEGORY -> handleStoryCategory(activity, wrapper)
            ActionType.CLIP -> handleClip(activity, wrapper)
            ActionType.CLIP_COLLECTION -> handleCollection(activity, wrapper)
        }
    }

    /**
     * Replays a PendingStoryAction emitted earlier by a story-origin handler, and waits for the
     * loading result without returning it. For action types outside the four branches, the
     * listener is never called, so the wait ends only when AWAIT_TIMEOUT_MS expires.
     */
    suspend fun handlePendingAction(activity: Activity, pendingStoryAction: PendingStoryAction) {
        awaitLoadingResult { listener ->
            when (pendingStoryAction.actionType) {
                ActionType.STORY -> Storyteller.openStoryInternal(
                    activity = activity,
                    storyId = pendingStoryAction.storyId,
                    openedReason = pendingStoryAction.openedReason,
                    onEvent = listener.onLoadingError {
                        loggingService.logW("ActionManager can't open story, action: $pendingStoryAction, error: $it")
                    },
                    analyticsContext = pendingStoryAction.analyticsContext
                )
                ActionType.STORY_CATEGORY -> Storyteller.openCategoryInternal(
                    activity = activity,
                    categoryId = pendingStoryAction.category ?: "",
                    openedReason = pendingStoryAction.openedReason,
                    analyticsContext = pendingStoryAction.analyticsContext,
                    onEvent = listener.onLoadingError {
                        loggingService.logW("ActionManager can't open story category, action: $pendingStoryAction, error: $it")
                    }
                )
                // When the pending action was built by handleClip, the clip passed
                // clipValidateUseCase before it was emitted, so no validation runs here.
                ActionType.CLIP -> {
                    openClip(
                        activity,
                        pendingStoryAction.clipId ?: "",
                        true,
                        pendingStoryAction.openedReason,
                        pendingStoryAction.analyticsContext,
                        listener.onLoadingError {
                            loggingService.logW("ActionManager can't open clip, action: $pendingStoryAction, error: $it")
                        },
                    )
                }
                // Opens with a back option and with collection-action analytics reported, matching
                // the direct path in handleCollection.
                ActionType.CLIP_COLLECTION -> Storyteller.openCollection(
                    activity = activity,
                    collectionId = pendingStoryAction.clipCollectionId,
                    openedReason = pendingStoryAction.openedReason,
                    analyticsContext = pendingStoryAction.analyticsContext,
                    allowBackOption = true,
                    reportAnalyticsCollectionAction = true,
                    onEvent = listener.onLoadingError {
                        loggingService.logW("ActionManager can't open collection, action: $pendingStoryAction, error: $it")
                    },
                )
                else -> {}
            }
        }
    }

    /**
     * Stops forwarding listener events that arrive later. A handler already suspended in
     * awaitLoadingResult runs in its caller's coroutine, not in this scope, so close does not
     * cancel it.
     */
    fun close() {
        scope.cancel()
    }

    /**
     * Sharing is signalled only for non-card wrappers. A card wrapper returns false without
     * emitting anything, so the caller sees the action as unhandled.
     */
    private suspend fun handleShare(wrapper: ActionWrapper): Boolean {
        return if (wrapper !is ActionWrapper.Card) {
            sideEffectFlow.emit(ActionSideEffect.Share)
            true
        } else {
            false
        }
    }

    private suspend fun handleWebLink(wrapper: ActionWrapper): Boolean {
        val action = wrapper.action
        return if (action.url.isNullOrBlank()) {
            loggingService.logW("ActionManager can't handle web link, url is null or blank: $action")
            false
        } else {
            // After the blank check the url is smart-cast to non-null, so OpenWebLink always gets
            // a non-blank string.
            sideEffectFlow.emit(ActionSideEffect.OpenWebLink(action.url))
            true
        }
    }

    /**
     * The shouldUseModal query parameter is read with toBoolean, which ignores case. For example,
     * shouldUseModal=TRUE shows the url in a bottom sheet through PagerUrlState, while yes, a
     * missing parameter or any other text goes to the host delegate.
     */
    private suspend fun handleInAppLink(action: Action): Boolean {
        return if (action.url.isNullOrBlank()) {
            loggingService.logW("ActionManager can't handle in-app link, url is null or blank: $action")
            false
        } else {
            val shouldUseModal: Boolean = if (!action.url.isNullOrBlank()) {
                Uri.parse(action.url).getQueryParameter("shouldUseModal")?.toBoolean() ?: false
            } else {
                false
            }

            if (shouldUseModal) {
                sideEffectFlow.emit(ActionSideEffect.ShowBottomSheet(PagerUrlState(action.url), action.modal))
            } else {
                // If no delegate is set the call is skipped, yet the method still returns true.
                Storyteller.storytellerDelegate?.userNavigatedToApp(action.url)
            }

            true
        }
    }

    /**
     * ACTION_VIEW is started from the held context rather than the activity, and Android requires
     * FLAG_ACTIVITY_NEW_TASK when starting from a non-activity context. The uri comes from
     * LifecycleUtils.parseUri.
     */
    private fun handleExternalAppLink(action: Action): Boolean {
        return if (action.url.isNullOrBlank()) {
            loggingService.logW("ActionManager can't handle web link: $action")
            false
        } else {
            val intent = Intent()
                .setAction(Intent.ACTION_VIEW)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setData(LifecycleUtils.parseUri(action.url))
            try {
                webLinkManager.context.startActivity(intent)
                true
            } catch (e: ActivityNotFoundException) {
                loggingService.logW("ActionManager can't handle external app link, no app found: $action", e)
                false
            }
        }
    }

    /**
     * An id takes precedence over a url. With an id, ContextHolder.intentForId builds the intent.
     * Otherwise the url is opened as a browsable VIEW intent through IntentLauncher. Only when
     * both are blank does the method log and return false.
     */
    private fun handlePlayStoreLink(action: Action): Boolean {
        if (!action.id.isNullOrBlank()) {
            webLinkManager.context.startActivity(ContextHolder.intentForId(webLinkManager.context, action.id))
        } else if (!action.url.isNullOrBlank()) {
            val intent = Intent().apply {
                data = Uri.parse(action.url)
                setAction("android.intent.action.VIEW")
                addCategory("android.intent.category.BROWSABLE")
            }
            val launcher = IntentLauncher(webLinkManager.context, intent, null)
            launcher.launch()
        } else {
            loggingService.logW("ActionManager can't handle play store link, because links are empty: $action")
            return false
        }

        return true
    }

    /**
     * From a story wrapper, emits OpenFromStoryAndCloseCurrent and returns true at once, leaving
     * the open to handlePendingAction once the current story has closed. From any other wrapper,
     * opens the story directly and returns the awaited loading result.
     */
    private suspend fun handleStory(activity: Activity, wrapper: ActionWrapper): Boolean {
        val action = wrapper.action
        return if (action.storyId.isNullOrBlank()) {
            loggingService.logW("ActionManager can't handle Story, storyId is null or blank: $action")
            false
        } else {
            if (wrapper is ActionWrapper.Story) {
                sideEffectFlow.emit(ActionSideEffect.OpenFromStoryAndCloseCurrent(
                    PendingStoryAction(
                        storyId = action.storyId,
                        category = null,
                        openedReason = wrapper.openedReason,
                        analyticsContext = wrapper.analyticsContext,
                        actionType = wrapper.action.type,
                    )
                ))
                // This return leaves the function itself, not just the else branch, so the await
                // below runs only for non-story wrappers.
                return true
            }

            awaitLoadingResult { listener ->
                Storyteller.openStoryInternal(
                    activity = activity,
                    storyId = action.storyId,
                    openedReason = wrapper.openedReason,
                    onEvent = listener.onLoadingError {
                        loggingService.logW("ActionManager can't open story, action: $action, error: $it")
                    },
                    analyticsContext = wrapper.analyticsContext
                )
            }
        }
    }

    /**
     * Follows the same two paths as handleStory, keyed on categoryId. The deferred action stores
     * the id in its category field and leaves storyId null.
     */
    private suspend fun handleStoryCategory(activity: Activity, wrapper: ActionWrapper): Boolean {
        val action = wrapper.action
        return if (action.categoryId.isNullOrBlank()) {
            loggingService.logW("ActionManager can't handle Story Category, categoryId is null or blank: $action")
            false
        } else {
            if (wrapper is ActionWrapper.Story) {
                sideEffectFlow.emit(ActionSideEffect.OpenFromStoryAndCloseCurrent(
                    PendingStoryAction(
                        storyId = null,
                        category = action.categoryId,
                        openedReason = wrapper.openedReason,
                        analyticsContext = wrapper.analyticsContext,
                        actionType = wrapper.action.type,
                    )
                ))
                return true
            }

            awaitLoadingResult { listener ->
                Storyteller.openCategoryInternal(
                    activity = activity,
                    categoryId = action.categoryId,
                    openedReason = wrapper.openedReason,
                    analyticsContext = wrapper.analyticsContext,
                    onEvent = listener.onLoadingError {
                        loggingService.logW("ActionManager can't open story category, action: $action, error: $it")
                    }
                )
            }
        }
    }

    /**
     * Needs a clipId. A Clip wrapper also needs clipCollectionId, because that path opens the clip
     * inside its collection. LoadingEmpty is emitted before isValid suspends so the UI can show
     * loading during validation. An invalid clip emits a ContentNotFoundError loading event and
     * returns false, and nothing is opened.
     */
    private suspend fun handleClip(activity: Activity, wrapper: ActionWrapper): Boolean {
        val action = wrapper.action
        if (action.clipId.isNullOrBlank()) {
            loggingService.logW("ActionManager can't handle Clip, clipId is null or blank: $action")
            return false
        }
        if (wrapper is ActionWrapper.Clip && action.clipCollectionId.isNullOrBlank()) {
            loggingService.logW("ActionManager can't handle Clip, clipCollectionId is null or blank: $action")
            return false
        }
        sideEffectFlow.emit(ActionSideEffect.MediaLoadingEvent(LoadingEmpty))
        val isValid = clipValidateUseCase.isValid(action.clipId)
        return if (isValid) {
            // A story origin defers as in handleStory, carrying both the clip and collection ids
            // so handlePendingAction can open the clip after the story closes.
            if (wrapper is ActionWrapper.Story) {
                sideEffectFlow.emit(ActionSideEffect.OpenFromStoryAndCloseCurrent(
                    PendingStoryAction(
                        storyId = null,
                        category = null,
                        clipId = action.clipId,
                        clipCollectionId = action.clipCollectionId,
                        openedReason = wrapper.openedReason,
                        analyticsContext = wrapper.analyticsContext,
                        actionType = wrapper.action.type,
                    )
                ))
                return true
            }

            // A Clip wrapper opens the collection positioned at the clip, with a back option.
            // Every other non-story wrapper opens the single clip through openClip.
            awaitLoadingResult { listener ->
                when (wrapper) {
                    is ActionWrapper.Clip -> Storyteller.openCollection(
                        activity = activity,
                        collectionId = action.clipCollectionId,
                        openedReason = wrapper.openedReason,
                        analyticsContext = wrapper.analyticsContext,
                        clipId = action.clipId,
                        allowBackOption = true,
                        onEvent = listener.onLoadingError {
                            loggingService.logW("ActionManager can't open clip, action: $action, error: $it")
                        },
                    )

                    else -> {
                        openClip(
                            activity,
                            action.clipId,
                            true,
                            wrapper.openedReason,
                            wrapper.analyticsContext,
                            listener.onLoadingError {
                                loggingService.logW("ActionManager can't open clip, action: $action, error: $it")
                            },
                        )
                    }
                }
            }
        } else {
            sideEffectFlow.emit(ActionSideEffect.MediaLoadingEvent(LoadingError(StorytellerError.ContentNotFoundError)))
            loggingService.logW("ActionManager can't open clip, clip doesn't exist or is a draft: $action")
            false
        }
    }

    /**
     * Only clipCollectionId is required. A clipId, if present, is carried into a deferred action,
     * but the direct open below does not pass it.
     */
    private suspend fun handleCollection(activity: Activity, wrapper: ActionWrapper): Boolean {
        val action = wrapper.action
        return if (action.clipCollectionId.isNullOrBlank()) {
            loggingService.logW("ActionManager can't handle Collection, clipCollectionId is null or blank: $action")
            false
        } else {
            if (wrapper is ActionWrapper.Story) {
                sideEffectFlow.emit(ActionSideEffect.OpenFromStoryAndCloseCurrent(
                    PendingStoryAction(
                        storyId = null,
                        category = null,
                        clipId = action.clipId,
                        clipCollectionId = action.clipCollectionId,
                        openedReason = wrapper.openedReason,
                        analyticsContext = wrapper.analyticsContext,
                        actionType = wrapper.action.type,
                    )
                ))
                return true
            }

            awaitLoadingResult { listener ->
                Storyteller.openCollection(
                    activity = activity,
                    collectionId = action.clipCollectionId,
                    openedReason = wrapper.openedReason,
                    analyticsContext = wrapper.analyticsContext,
                    allowBackOption = true,
                    reportAnalyticsCollectionAction = true,
                    onEvent = listener.onLoadingError {
                        loggingService.logW("ActionManager can't open collection, action: $action, error: $it")
                    },
                )
            }
        }
    }

    /**
     * Turns the callback-based openers into a Boolean. LoadingCompleted resumes with true,
     * LoadingError resumes with false, and other statuses such as LoadingEmpty are only forwarded.
     * The isActive checks stop a second terminal event, or one arriving after timeout
     * cancellation, from resuming twice. If no terminal event arrives in time, withTimeoutOrNull
     * yields null, which the elvis turns into false.
     */
    private suspend fun awaitLoadingResult(openBlock: (LoadingStatusListener) -> Unit): Boolean {
        return withTimeoutOrNull(AWAIT_TIMEOUT_MS) {
            suspendCancellableCoroutine { continuation ->
                val listener = object : LoadingStatusListener {
                    override fun onEvent(event: LoadingStatus) {
                        // onEvent cannot suspend, so forwarding is launched on scope rather than
                        // on the waiting coroutine. It therefore keeps going after the await
                        // returns, until close cancels the scope.
                        scope.launch { sideEffectFlow.emit(ActionSideEffect.MediaLoadingEvent(event)) }
                        when (event) {
                            is LoadingCompleted -> {
                                if (continuation.isActive) continuation.resume(true)
                            }
                            is LoadingError -> {
                                if (continuation.isActive) continuation.resume(false)
                            }
                            else -> {}
                        }
                    }
                }

                // A throwing openBlock counts as a failed open: the exception is logged and the
                // await resumes with false instead of rethrowing.
                try {
                    openBlock(listener)
                } catch (e: Exception) {
                    loggingService.logW("ActionManager awaitLoadingResult: openBlock threw exception", e)
                    if (continuation.isActive) continuation.resume(false)
                }
            }
        } ?: false
    }

    /**
     * Card wrappers show a sheet by its sheetId through ShowInstantSheet. All other wrappers need
     * a url and show a PagerBottomSheetState built from url, sheetId, title and detent. A missing
     * detent becomes SheetDetent.FULL.
     */
    private suspend fun handleSheet(wrapper: ActionWrapper): Boolean {
        val action = wrapper.action
        return if (wrapper is ActionWrapper.Card) {
            if (action.sheetId.isNullOrBlank()) {
                loggingService.logW("ActionManager can't handle Storyteller Sheet, sheetId is null or blank: $action")
                false
            } else {
                sideEffectFlow.emit(ActionSideEffect.ShowInstantSheet(action.sheetId))
                true
            }
        } else {
            if (action.url.isNullOrBlank()) {
                loggingService.logW("ActionManager can't handle Storyteller Sheet, url is null or blank: $action")
                false
            } else {
                val bottomSheetModel = BottomSheetModel(
                    url = action.url,
                    sheetId = action.sheetId,
                    title = action.title,
                    detent = action.detent ?: SheetDetent.FULL
                )
                sideEffectFlow.emit(ActionSideEffect.ShowBottomSheet(
                    PagerBottomSheetState(bottomSheetModel),
                    action.modal
                ))
                true
            }
        }
    }

    /**
     * Sends LoadingEmpty to the listener itself, which forwards it to sideEffects but does not end
     * the await. It then starts ClipActivity in single-clip mode, handing it an
     * OpenClipResultReceiver built with the same listener. Both call sites pass true for
     * forCapture.
     */
    private fun openClip(
        activity: Activity,
        clipId: String,
        forCapture: Boolean,
        openedReason: OpenedReason,
        analyticsContext: Map<String, String>,
        listener: LoadingStatusListener,
    ) {
        listener.onEvent(LoadingEmpty)
        // The receiver is built with a main-looper handler, the same main thread the scope and the
        // side-effect emissions use.
        val handler = Handler(Looper.getMainLooper())
        val resultReceiver = OpenClipResultReceiver(listener, handler)
        ClipActivity.start(
            activity = activity,
            mode = "single-clip",
            clipId = clipId,
            openedReason = openedReason,
            analyticsContext = analyticsContext,
            resultReceiver = resultReceiver,
            forCapture = forCapture,
            isPreview = false,
            collectionIsGoalsOnboarding = false,
        )
    }
}
