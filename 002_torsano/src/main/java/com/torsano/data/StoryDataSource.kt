/*
 * The stories of one data source scope (a list, a category, a single story opened from outside a
 * list) and the player launch over them. loadStory fetches one story (by id, page id or external
 * id) or, with none of them, the category feed, and loads it into the StoriesDataModel with the
 * user's read and answer state; getStoriesCount counts the stories of categories. open looks the story up in what is loaded, makes it the active
 * one and starts the story pager on this scope; it returns false when the story is not loaded.
 */
package com.torsano.data

import android.app.Activity
import android.os.ResultReceiver
import androidx.lifecycle.LifecycleOwner
import com.torsano.LoadedStatus
import com.torsano.LoadingError
import com.torsano.MediaLoadingListener
import com.torsano.data.platform.BaseLogger
import com.torsano.data.settings.SettingsPort
import com.torsano.data.storage.UserStorageResolver
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.StorytellerError
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.quiz.Quiz
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.entities.stories.StoryAutoReloadConfig
import com.torsano.domain.entities.stories.StoryReadOrderingMode
import com.torsano.domain.entities.stories.StoryTitles
import com.torsano.domain.entities.thumbnails.Thumbnails
import com.torsano.domain.settings.entities.ShareMethod
import com.torsano.domain.usecases.attributes.StorytellerUserAttributes
import com.torsano.remote.dtos.ReadStatus
import com.torsano.remote.dtos.StoryDto
import com.torsano.remote.dtos.StoryReadOrderingModeDto
import com.torsano.remote.dtos.StoryRowDto
import com.torsano.remote.story.StoryRepository
import com.torsano.ui.ContextThemeResolver
import com.torsano.ui.pager.StoryPagerLauncher
import com.torsano.ui.search.SearchInput
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class StoryDataSource(
    val scope: ScopeId,
    val dataModel: StoriesDataModel,
    private val storyRepository: StoryRepository,
    private val userStorageResolver: UserStorageResolver,
    private val userAttributes: StorytellerUserAttributes,
    val userStatusCache: com.torsano.data.stories.StoryDataSource,
    private val settingsRepository: SettingsPort,
    private val loggingService: BaseLogger,
    val coroutineScope: CoroutineScope,
    /**
     * Theme and list view style the player opened from this source uses.
     */
    val themeConfig: ContextThemeResolver,
) {
    val mainDispatcher: CoroutineDispatcher = Dispatchers.Main

    /**
     * Set by the single-story opener so the scope is not released while the player runs.
     */
    var keepAlive: Boolean = false

    /**
     * The category filter of the feed; empty for the default feed or a single story.
     */
    var categories: List<String> = emptyList()

    /**
     * The category filter as the single-story and category openers name it.
     */
    var storyIds: List<String>
        get() = categories
        set(value) {
            categories = value
        }

    var searchInput: SearchInput? = null

    /**
     * The ad dependencies of the stories player; readers cast the value.
     */
    val adsDependenciesFlow = MutableStateFlow<Any?>(null)

    /**
     * True once a load has put stories into the data model; until then a failed open is not
     * reported, as the caller loads next.
     */
    @Volatile
    private var loaded = false

    /**
     * Drops the loaded stories, e.g. when the category filter changes.
     */
    fun reset() {
        loaded = false
        dataModel.activeStoryState.value = null
        dataModel.storiesState.value = emptyList()
        dataModel.storyListState.value = emptyList()
    }

    fun open(
        activity: Activity,
        lifecycleOwner: LifecycleOwner,
        storyId: String?,
        clipId: String?,
        openList: Boolean,
        showList: Boolean,
        playbackMode: PlaybackMode,
        isBackOnListEnabled: Boolean,
        initializePreviewPlayers: Boolean,
        mediaLoadingListener: MediaLoadingListener,
        openedReason: OpenedReason,
        clipReportData: Map<String, String?>?,
        resultReceiver: ResultReceiver?,
    ): Boolean {
        // clipId carries the page id when a page is opened; with neither id the first loaded
        // story opens.
        val page: Page? = clipId?.let { dataModel.getPageById(it) }
        val story: Story? = when {
            storyId != null -> dataModel.getStoryById(storyId)
            page != null -> dataModel.getStoryById(page.storyId)
            clipId != null -> null
            else -> dataModel.storiesState.value.firstOrNull()
        }
        if (story == null) {
            if (loaded) {
                mediaLoadingListener.onEvent(LoadingError(StorytellerError.ContentNotFoundError))
            }
            return false
        }
        dataModel.changeActiveStory(story, autoPlay = true)
        page?.let { dataModel.changeActivePage(it) }
        mediaLoadingListener.onEvent(LoadedStatus.instance)
        StoryPagerLauncher.open(activity, scope, playbackMode, openedReason, clipReportData, resultReceiver)
        return true
    }

    /**
     * Fetches a story by [storyId], [pageId] or [externalId] (the first given wins), or the feed of
     * [categories] when all are null, loads it, then runs [onLoaded] on the main thread. A failed
     * fetch loads nothing, so the open in [onLoaded] reports the error.
     */
    fun loadStory(
        storyId: String?,
        pageId: String?,
        externalId: String?,
        forceRefresh: Boolean,
        onLoaded: suspend () -> Unit,
    ) {
        coroutineScope.launch {
            val userId = userStorageResolver.getExternalUserIdIfEnabled()
            val row: StoryRowDto? = try {
                if (storyId != null || pageId != null || externalId != null) {
                    storyRepository.fetchStory(storyId, pageId, externalId, userId)
                } else {
                    storyRepository.fetchStoryFeed(forceRefresh, categories, customAttributes(), userId)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                loggingService.error("loadStory failed", e, "StoryDataSource")
                null
            }
            if (row != null) {
                loadRow(row)
            }
            withContext(mainDispatcher) {
                onLoaded()
            }
        }
    }

    /**
     * The number of stories in the given categories, summed over each distinct category.
     */
    suspend fun getStoriesCount(categoryIds: List<String>): Int {
        val attributes = customAttributes()
        val userId = userStorageResolver.getExternalUserIdIfEnabled()
        return categoryIds.distinct().sumOf { categoryId ->
            storyRepository.fetchStoryCount(categoryId, attributes, userId).count ?: 0
        }
    }

    private fun customAttributes(): Map<String, String> =
        userAttributes.customAttributes.mapNotNull { (key, value) -> value?.let { key to it } }.toMap()

    private fun loadRow(row: StoryRowDto) {
        val shareMethod = settingsRepository.loadSettings().shareMethod
        val stories = row.stories.map { it.toStory(shareMethod) }
        val status = userStatusCache
        dataModel.loadStories(
            aStoryList = stories,
            aReadPages = status.readPageIds,
            aPollVotes = status.answeredIds,
            aQuizAnswers = status.quizAnswers,
            completedStories = status.completedStoryIds,
            swipedStories = status.startedStoryIds,
            sortEnabled = row.enableReadUnreadOrdering,
            progressReset = false,
            readOrderingMode = when (row.ordering) {
                StoryReadOrderingModeDto.DEFAULT, null -> StoryReadOrderingMode.Default
            },
            autoReloadConfig = row.realTimeUpdate?.let {
                StoryAutoReloadConfig(enabled = it > 0, durationMs = it * 1_000L, theme = row.theme)
            } ?: StoryAutoReloadConfig.DEFAULT,
        )
        loaded = true
    }

    private fun StoryDto.toStory(shareMethod: ShareMethod): Story {
        val storyPages = pageDtos.map { it.toPage(id, shareMethod, Quiz.EMPTY) }
        return Story(
            id = id,
            titles = titles?.let {
                StoryTitles(it.internal ?: title, it.longDisplay ?: title, it.shortDisplay ?: title)
            } ?: StoryTitles(title),
            profilePictureUri = profilePictureUrl,
            readStatus = ReadStatus.UNREAD,
            pageCount = storyPages.size,
            timestamp = timestamp,
            thumbnails = Thumbnails(thumbnails.small, thumbnails.medium, thumbnails.large),
            pages = storyPages,
            categories = categories.map { it.toEntity() },
            isLive = isLive ?: false,
            isPinned = isPinned ?: false,
            chipText = chipText,
            customLiveChipText = customLiveChipText,
            publishAt = publishAt,
            sortOrder = sortOrder,
            isClip = false,
            showNew = false,
            metadata = metadata,
            eyebrow = eyebrow,
        )
    }
}
