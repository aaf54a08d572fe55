/*
 * The stories of one data source scope (a list, a category, a single story opened from outside a
 * list) and the player launch over them. loadStory fetches one story (by id, page id or external
 * id) or, with none of them, the category feed, and loads it into the StoriesDataModel with the
 * polls and quizzes of its pages and the user's read and answer state; getStoriesCount counts the stories of categories. open looks the story up in what is loaded, makes it the active
 * one and starts the story pager on this scope; it returns false when the story is not loaded.
 * For a list, loadStories reloads the feed or the search results and tells the observers of
 * observeStories when a load starts and ends; openStory opens a tapped story of the list.
 */
package com.torsano.data

import android.app.Activity
import android.content.Context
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
import com.torsano.data.stories.StoryIdsFetcher
import com.torsano.data.stories.StoryViewFetcher
import com.torsano.domain.entities.polls.Poll
import com.torsano.domain.entities.polls.PollAnswer
import com.torsano.domain.entities.quiz.QuizAnswer
import com.torsano.remote.dtos.EngagementUnitType
import com.torsano.remote.dtos.PageDto
import com.torsano.remote.dtos.PollDto
import com.torsano.remote.dtos.ReadStatus
import com.torsano.remote.dtos.TriviaQuizDto
import com.torsano.remote.dtos.StoryDto
import com.torsano.remote.dtos.StoryReadOrderingModeDto
import com.torsano.remote.common.ApiResponseException
import com.torsano.remote.dtos.StoryRowDto
import com.torsano.remote.story.StoryRepository
import com.torsano.ui.ContextThemeResolver
import com.torsano.ui.common.AnimationScope
import com.torsano.ui.common.StoryListEvent
import com.torsano.ui.common.DataLoadCompleteEvent
import com.torsano.ui.common.DataLoadStartedEvent
import com.torsano.ui.common.PlayerDismissedResult
import com.torsano.ui.pager.StoryPagerLauncher
import com.torsano.ui.search.SearchInput
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicInteger

internal class StoryDataSource(
    val scope: ScopeId,
    val dataModel: StoriesDataModel,
    private val storyRepository: StoryRepository,
    private val userStorageResolver: UserStorageResolver,
    private val userAttributes: StorytellerUserAttributes,
    val userStatusCache: com.torsano.data.stories.UserStatusRepository,
    private val settingsRepository: SettingsPort,
    private val loggingService: BaseLogger,
    val coroutineScope: CoroutineScope,
    /**
     * Theme and list view style the player opened from this source uses.
     */
    val themeConfig: ContextThemeResolver,
    /**
     * The scope's tile animation, on which the player publishes the story it closed on.
     */
    private val tileAnimation: AnimationScope,
    private val pollsFetcher: StoryIdsFetcher,
    private val quizzesFetcher: StoryViewFetcher,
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
     * The scope and the result and action callbacks of the screen this source is bound to; the
     * search screen binds its lifecycle scope with callbacks that ignore both.
     */
    var boundScope: CoroutineScope? = null
        private set
    var onResult: () -> Unit = {}
        private set
    var onAction: () -> Unit = {}
        private set

    fun bind(scope: CoroutineScope, onResult: () -> Unit, onAction: () -> Unit) {
        boundScope = scope
        this.onResult = onResult
        this.onAction = onAction
    }

    /**
     * The ad dependencies of the stories player; readers cast the value.
     */
    val adsDependenciesFlow = MutableStateFlow<Any?>(null)

    /**
     * True from a load until the next open: only that open reports a story it does not find, as
     * the caller of any other open loads next.
     */
    @Volatile
    private var loaded = false

    /**
     * The list reload that is running, if any; lists start one only when none is active.
     */
    var reloadJob: Job? = null

    /**
     * Bumped by reset; a reload started before it loads nothing.
     */
    val reloadGeneration = AtomicInteger(0)

    /**
     * Whether the loaded row shows and sorts by read status (its enableReadUnreadOrdering).
     */
    var readStatusEnabled: Boolean = true
        private set

    private val storyEvents = MutableSharedFlow<StoryListEvent>()

    /**
     * Drops the loaded stories, e.g. when the category filter changes.
     */
    fun reset() {
        loaded = false
        reloadGeneration.incrementAndGet()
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
        // Only the open that follows a load reports a missing story: a first attempt's caller loads next.
        val afterLoad = loaded.also { loaded = false }
        if (story == null) {
            if (afterLoad) {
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
     * Opens [storyId] of the list in the player from a tile tap: the story becomes the active one,
     * on [pageId] when given, and the pager starts on [scope]. A story that is not loaded opens
     * nothing.
     */
    fun openStory(
        context: Context,
        scope: ScopeId,
        storyId: String,
        pageId: String?,
        openedUnread: Boolean,
        showList: Boolean,
        playbackMode: PlaybackMode,
        isBackOnListEnabled: Boolean,
        isInSearch: Boolean,
        launchOptions: PlayerLaunchOptions,
        openedReason: OpenedReason,
        dataContext: Map<String, String?>?,
        resultReceiver: ResultReceiver?,
    ) {
        val story = dataModel.getStoryById(storyId) ?: return
        dataModel.changeActiveStory(story, autoPlay = true)
        pageId?.let { dataModel.getPageById(it) }?.let { dataModel.changeActivePage(it) }
        StoryPagerLauncher.open(context as Activity, scope, playbackMode, openedReason, dataContext, resultReceiver)
    }

    /**
     * Sends, in [coroutineScope], the story the player closed on to [onStateUpdate] and the start
     * and end of each list load to [onStoryEvent], until the returned job is cancelled.
     */
    fun observeStories(
        coroutineScope: CoroutineScope,
        onStateUpdate: (PlayerDismissedResult) -> Unit,
        onStoryEvent: (StoryListEvent) -> Unit,
    ): Job = coroutineScope.launch {
        tileAnimation.tileStates.onEach { onStateUpdate(it) }.launchIn(this)
        storyEvents.onEach { onStoryEvent(it) }.launchIn(this)
    }

    /**
     * Reloads the list: the search results of [searchInput], or the feed of [categories]. An
     * unchanged feed (ApiResponseException) keeps what is loaded and counts as a success; a reload
     * whose [generation] is no longer current loads nothing. [onReloadDone] gets whether stories
     * were loaded.
     */
    suspend fun loadStories(forceReload: Boolean, generation: Int, onReloadDone: suspend (Boolean) -> Unit) {
        storyEvents.emit(DataLoadStartedEvent.INSTANCE)
        val userId = userStorageResolver.getExternalUserIdIfEnabled()
        val input = searchInput
        var unchanged = false
        val row: StoryRowDto? = try {
            if (input != null) {
                storyRepository.searchStories(input, customAttributes(), userId)
            } else {
                storyRepository.fetchStoryFeed(forceReload, categories, customAttributes(), userId)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: ApiResponseException) {
            unchanged = true
            null
        } catch (e: Exception) {
            loggingService.error("loadStories failed", e, "StoryDataSource")
            null
        }
        val current = generation == reloadGeneration.get()
        if (row != null && current) {
            loadRow(row)
        }
        storyEvents.emit(
            if (row != null || unchanged) {
                DataLoadCompleteEvent(success = true, error = null, storyCount = dataModel.storyListState.value.size)
            } else {
                DataLoadCompleteEvent(success = false, error = StorytellerError.ContentNotFoundError, storyCount = 0)
            }
        )
        onReloadDone(row != null && current)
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
            } else {
                // Nothing was fetched: nothing stays loaded, and the open that follows reports it.
                reset()
                loaded = true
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

    private suspend fun loadRow(row: StoryRowDto) {
        val shareMethod = settingsRepository.loadSettings().shareMethod
        // The engagement units of the row's pages: their polls and quizzes are fetched by id.
        val units = row.stories.flatMap { it.pageDtos }.mapNotNull { it.engagementUnit }
        val pollIds = units.filter { it.unitType == EngagementUnitType.POLL }.map { it.id }.toSet()
        val quizIds = units.filter { it.unitType == EngagementUnitType.TRIVIA_QUIZ }.map { it.id }.toSet()
        val polls = if (pollIds.isEmpty()) emptyList() else pollsFetcher.fetch(pollIds)
        val quizzes = if (quizIds.isEmpty()) emptyList() else quizzesFetcher.fetch(quizIds)
        val stories = row.stories.map { it.toStory(shareMethod, polls, quizzes) }
        readStatusEnabled = row.enableReadUnreadOrdering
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

    private fun StoryDto.toStory(shareMethod: ShareMethod, polls: List<PollDto>, quizzes: List<TriviaQuizDto>): Story {
        val storyPages = pageDtos.map { dto ->
            val unitId = dto.engagementUnit?.id
            val quiz = quizzes.firstOrNull { it.engagementUnitId == unitId }?.toQuiz(dto) ?: Quiz.EMPTY
            val page = dto.toPage(id, shareMethod, quiz)
            polls.firstOrNull { it.engagementUnitId == unitId }
                ?.let { page.copy(engagementData = page.engagementData.copy(poll = it.toPoll())) } ?: page
        }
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

    private fun PollDto.toPoll() = Poll(
        pollId = id,
        engagementUnitId = engagementUnitId,
        answers = answers.map { PollAnswer(it.imageUrl.orEmpty(), it.voteCount, it.title.orEmpty(), it.id) },
        sideBySideLayout = sideBySideLayout,
        question = question,
        showVoteCount = showVoteCount,
    )

    /** The quiz question of [page] (its questionId); a page without one is the quiz's summary. */
    private fun TriviaQuizDto.toQuiz(page: PageDto): Quiz {
        val all = questions.orEmpty()
        val question = all.firstOrNull { it.id == page.questionId }
        return Quiz(
            questionId = question?.id,
            title = title.orEmpty(),
            quizId = id,
            isSummary = question == null,
            question = question?.question.orEmpty(),
            background = page.background.url.orEmpty(),
            sortOrder = question?.sortOrder,
            answers = question?.answers.orEmpty().sortedBy { it.sortOrder }
                .map { QuizAnswer(it.answerId, it.isCorrect == true, it.answerText.orEmpty(), isSelected = false) },
            questionCount = all.size,
            questionIds = all.map { it.id }.toSet(),
        )
    }
}
