/*
 * Opens one story or clip outside any story list, using the shared StoryDataSource taken from the
 * global DI scope. Both public methods follow the same order: store the opened reason on the event
 * tracker, apply the resolved theme, switch the data source to an empty story id list, then try a
 * direct open. When that open returns false, they call loadStory with a suspend callback
 * (EachDataCollector or OpenStoryErrorLambda) that performs the same open again. The data source
 * is marked keepAlive as soon as an instance is constructed.
 */
package com.torsano.data

import android.app.Activity
import android.os.ResultReceiver
import com.torsano.EmptyStatus
import com.torsano.MediaLoadingListener
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.repository.ClipRepository
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.StorytellerError
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.ThemeType
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.entities.theme.builders.UiThemeBuilder
import com.torsano.domain.usecases.analytics.StoryEventTracker
import com.torsano.ui.di.DataComponent
import com.torsano.ui.di.StorytellerComponent
import com.torsano.ui.di.StorytellerComponents
import com.torsano.ui.di.datasource.DataSourceScope
import com.torsano.ui.di.storytellerGlobalScopeContainer

class SingleStoryDataSource {

    /**
     * Resolved from the global component on first use. The storyDataSource and storyEventTracker
     * lookups cast it to DataComponent, which throws ClassCastException if it is not one.
     */
    private val dataSourceScope: DataSourceScope by lazy {
        StorytellerComponents.get().storytellerGlobalScopeContainer
    }

    internal val storyDataSource: StoryDataSource by lazy {
        (dataSourceScope as DataComponent).storyDataSource.get() as StoryDataSource
    }

    internal val clipRepository: ClipRepository by lazy {
        (StorytellerComponents.get() as StorytellerComponent).clipRepository()
    }

    internal val storyEventTracker: StoryEventTracker by lazy {
        (dataSourceScope as DataComponent).dataRouter.get() as StoryEventTracker
    }

    /**
     * Touching storyDataSource here forces the lazy lookups at construction. The Storyteller
     * components must therefore already be available when an instance is created.
     */
    init {
        storyDataSource.keepAlive = true
    }

    fun openStory(
        context: Activity,
        storyId: String?,
        clipId: String? = null,
        openedReason: OpenedReason,
        listener: MediaLoadingListener,
        clipReportData: Map<String, String?>?,
        resultReceiver: ResultReceiver? = null,
    ) {
        // The reason is stored on the tracker before open or loadStory is called, so it is already
        // in place when they run.
        storyEventTracker.lastOpenedReason = openedReason

        // Every open reapplies the theme and resets the list view style to AUTO. See
        // resolveUiTheme for which theme is chosen.
        setTheme(resolveUiTheme(), StorytellerListViewStyle.AUTO)

        // A single story is always opened on an empty story list
        val storyIds = emptyList<String>()
        // The data source is reset only when it currently holds other ids. For example, ["a", "b"]
        // triggers reset() and then becomes empty, while an already empty list keeps its state.
        if (storyIds != storyDataSource.storyIds) {
            storyDataSource.reset()
        }
        storyDataSource.storyIds = storyIds

        // With a clip id, the direct open is skipped and control goes straight to loading. With
        // only a story id, open's Boolean result decides whether loading is still needed.
        val isOpenedDirectly = if (clipId == null) {
            storyDataSource.open(
                activity = context,
                lifecycleOwner = SingleStoryLifecycleOwner,
                storyId = storyId,
                clipId = null,
                openList = false,
                showList = true,
                playbackMode = PlaybackMode.SINGLE,
                isBackOnListEnabled = false,
                initializePreviewPlayers = false,
                mediaLoadingListener = listener,
                openedReason = openedReason,
                clipReportData = clipReportData,
                resultReceiver = resultReceiver
            )
        } else {
            false
        }

        if (isOpenedDirectly) {
            return
        }

        // The listener receives EmptyStatus on every call that reaches loading, before loadStory
        // is called.
        listener.onEvent(EmptyStatus.instance)
        // The positional arguments are story id, null, clip id, false and the retry callback. The
        // callback opens by story id only, so the clip id is used for loading but not for that
        // open.
        storyDataSource.loadStory(
            storyId,
            null,
            clipId,
            false,
            EachDataCollector(storyDataSource, context, storyId, listener, openedReason, clipReportData, resultReceiver)
        )
    }

    fun openPage(
        context: Activity,
        storyId: String?,
        openedReason: OpenedReason,
        onError: (StorytellerError) -> Unit,
    ) {
        storyEventTracker.lastOpenedReason = openedReason

        setTheme(resolveUiTheme(), StorytellerListViewStyle.AUTO)

        // A single story is always opened on an empty story list
        val storyIds = emptyList<String>()
        if (storyIds != storyDataSource.storyIds) {
            storyDataSource.reset()
        }
        storyDataSource.storyIds = storyIds

        // Unlike openStory, the id is passed as the clip id and the list is hidden. Loading events
        // from this direct attempt go to the no-op PlaybackCompletionCollector, so onError only
        // sees events from the retry.
        val isOpenedDirectly = storyDataSource.open(
            activity = context,
            lifecycleOwner = SingleStoryLifecycleOwner,
            storyId = null,
            clipId = storyId,
            openList = false,
            showList = false,
            playbackMode = PlaybackMode.SINGLE,
            isBackOnListEnabled = false,
            initializePreviewPlayers = false,
            mediaLoadingListener = PlaybackCompletionCollector,
            openedReason = openedReason,
            clipReportData = null,
            resultReceiver = null
        )

        if (isOpenedDirectly) {
            return
        }

        // Here the id goes in the second position, with the first and third null, unlike
        // openStory. The retry callback repeats the same clip-id open with onError wired in.
        storyDataSource.loadStory(
            null,
            storyId,
            null,
            false,
            OpenStoryErrorLambda(onError, storyDataSource, context, storyId, openedReason)
        )
    }

    /**
     * The first non-null value wins: the theme already on the data source, then Storyteller.theme,
     * then a newly built LIGHT_AND_DARK theme named "default". Because setTheme writes the result
     * back, later calls return that stored theme.
     */
    internal fun resolveUiTheme(): UiTheme =
        storyDataSource.themeConfig.theme
            ?: Storyteller.theme
            ?: UiThemeBuilder().apply { name = "default" }.build(ThemeType.LIGHT_AND_DARK)

    /**
     * Mutates the data source's existing themeConfig in place rather than replacing it.
     */
    internal fun setTheme(uiTheme: UiTheme, listViewStyle: StorytellerListViewStyle) {
        val themeConfig = storyDataSource.themeConfig
        themeConfig.theme = uiTheme
        themeConfig.listViewStyle = listViewStyle
    }
}
