/*
 * Holds the state that a host screen shares with the embedded clips UI: which collection, clip and
 * category to open, whether playback runs, the top and bottom insets, and requests to reload or go
 * back. Playback and insets are observable holders that the UI reads. Reload and back requests are
 * emitted on coroutines as events: reload goes through the EventBus handed in by
 * setClipStateHolder, and back goes through goBackState. setClipStateHolder must be called before
 * reloadData has any effect, and categoryId and isNonSkippableAdShowing must be kept current so
 * that goBack and reloadData know when to act.
 */
package com.torsano.ui.compose.embedded

import androidx.annotation.Keep
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableIntStateOf
import com.torsano.Storyteller
import com.torsano.cliprefactoring.presentation.clip.utils.ClipEvent
import com.torsano.cliprefactoring.presentation.clip.utils.EventBus
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.pager.StorytellerClipsFragment
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * This class holds the state for the compose implementation of the clips.
 * To provide it, you can use [rememberStorytellerEmbeddedClipsState]
 * @param collectionId the collection Id of the clips to show.
 * @param clipId defaults to null, if set, when the clips opens, the given clipId will be displayed
 */
@Keep
@Stable
data class StorytellerEmbeddedClipsState internal constructor(
    internal val collectionId: String,
    internal val topLevelBack: Boolean,
    internal val clipId: String? = null,
    internal var initialCategory: String? = null,
    internal val isOpenedReasonDeeplink: Boolean = false,
    internal val clipsTheme: UiTheme? = null,
    internal val context: Map<String, String>? = null,
    internal val adConfiguration: Storyteller.StorytellerClipsAdConfiguration = Storyteller.StorytellerClipsAdConfiguration(false, false),
) : CoroutineScope {

    /**
     * Creates the state with the default ad configuration.
     */
    constructor(
        collectionId: String,
        topLevelBack: Boolean,
        clipId: String? = null,
        initialCategory: String? = null,
        isOpenedReasonDeeplink: Boolean = false,
        clipsTheme: UiTheme? = null,
        context: Map<String, String>? = null,
    ) : this(
        collectionId,
        topLevelBack,
        clipId,
        initialCategory,
        isOpenedReasonDeeplink,
        clipsTheme,
        context,
        Storyteller.StorytellerClipsAdConfiguration(false, false)
    )

    /**
     * Has no replay or buffer, so emit waits until every current collector takes the value, and a
     * back request made while nothing collects goBackState is dropped.
     */
    private val _goBackState = MutableSharedFlow<Unit>()
    val goBackState: SharedFlow<Unit> = _goBackState.asSharedFlow()

    /**
     * Starts true, so clips play until a host sets shouldPlay to false, and setting the same value
     * again emits nothing new because StateFlow drops repeated equal values.
     */
    private val _shouldPlayState = MutableStateFlow(true)
    internal val shouldPlayState: StateFlow<Boolean> = _shouldPlayState.asStateFlow()

    /**
     * Observable holder of the top inset of the clips.
     */
    internal var topInsetState = mutableIntStateOf(0)

    /**
     * Observable holder of the bottom inset of the clips.
     */
    internal var bottomInsetState = mutableIntStateOf(0)

    /**
     * Reference to an internal class to interact with the embedded clips.
     * @see EventBus
     */
    private var _clipStateHolder: EventBus? = null

    /**
     * Listener to forward resulting action and data from the embedded clips
     */
    internal var listener: StorytellerClipsFragment.Listener? = null
        private set

    /**
     * Current categoryId being displayed. This is used to know if we can go back or not.
     */
    internal var categoryId: String? = null

    /**
     * Is the embedded clip currently in a non skippable ad
     */
    @Volatile
    internal var isNonSkippableAdShowing = false

    /**
     * Each read builds a fresh Job on the IO dispatcher, so every launch from this class runs
     * under its own parent and none of them is tied to the others or to this object's lifetime.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + Job()

    /**
     * Whether the clips should play.
     */
    @get:Keep @set:Keep
    var shouldPlay: Boolean
        get() = _shouldPlayState.value
        set(value) {
            _shouldPlayState.update { value }
        }


    /**
     * The insets present on the top of the clips
     */
    @Keep
    var topInset: Int = 0
        get() = topInsetState.intValue
        set(value) {
            // The getter reads only topInsetState, so a value written straight into that holder is
            // what topInset returns; bottomInset below works the same way.
            topInsetState.intValue = value
            field = value
        }

    /**
     * The insets present on the bottom of the clips
     */
    @Keep
    var bottomInset: Int = 0
        get() = bottomInsetState.intValue
        set(value) {
            bottomInsetState.intValue = value
            field = value
        }


    /**
     * True when no category is currently being displayed.
     */
    @get:Keep
    val canGoBack: Boolean
        get() = categoryId == null

    /**
     * Until this is called the holder is null and reloadData emits nothing.
     */
    internal fun setClipStateHolder(clipStateHolder: EventBus) {
        _clipStateHolder = clipStateHolder
    }

    @Keep
    fun setListener(listener: StorytellerClipsFragment.Listener) {
        this.listener = listener
    }

    /**
     * Asks the clips to reload their data, unless a non skippable ad is showing.
     */
    @Keep
    fun reloadData() {
        // A reload requested while a non skippable ad plays is ignored rather than queued.
        if (isNonSkippableAdShowing) return
        launch {
            // The safe calls skip the emit when no holder has been set or it has no events.
            _clipStateHolder?.events?.emit(
                ClipEvent.Reload
            )
        }
    }


    /**
     * Triggers a back action on the StorytellerClip's embed
     * when a category is being displayed.
     */
    @Keep
    fun goBack() {
        // A back event is sent only when a category is showing, which is exactly when canGoBack is
        // false.
        categoryId ?: return
        launch {
            _goBackState.emit(Unit)
        }
    }

    /**
     * Clears the category to open so later reads of initialCategory see null.
     */
    internal fun resetInitialCategory() {
        this.initialCategory = null
    }
}
