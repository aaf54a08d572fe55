/*
 * Holds the in-memory state behind a story feed and rebuilds it from scratch whenever stories are
 * loaded. loadStories takes the stories plus saved read pages, poll votes and quiz answers, and
 * builds from them the read page set, per-quiz question state and per-poll selections. It then
 * assigns each story a read progress, sorts the stories and creates a StoryData with pages and an
 * initial active page for each. Finally it publishes the result to storiesState and
 * storyListState, which the derived flows and the lookup methods read. Later calls change the
 * active story or page, record reads and quiz answers, and push read changes into every data model
 * reached through the ScopeManager.
 */
package com.torsano.data

import com.torsano.Storyteller
import com.torsano.data.platform.BaseLogger
import com.torsano.domain.audio.MuteStateRouter
import com.torsano.domain.entities.DisabledFeatureChecks
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.quiz.Quiz
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.entities.stories.StoryAutoReloadConfig
import com.torsano.domain.entities.stories.StoryReadOrderingMode
import com.torsano.domain.usecases.data.InitialPageSelector
import com.torsano.domain.usecases.data.OrderStoriesInTheListUseCases
import com.torsano.domain.usecases.data.ReadProgress
import com.torsano.domain.usecases.data.StoryReadStatus
import com.torsano.domain.usecases.interactions.MarkPageAsReadUseCase
import com.torsano.domain.usecases.interactions.PollAnswerAnalyticsUseCase
import com.torsano.domain.usecases.interactions.QuizAnswerAnalyticsUseCase
import com.torsano.remote.dtos.PageType
import com.torsano.ui.common.MediaPreloader
import com.torsano.ui.di.DataComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * Manages the runtime data for the Storyteller SDK.
 *
 * This class maintains the state of stories, quizzes, polls, and reading progress,
 * acting as a central hub for data rehydration and user interaction tracking.
 */
internal class StoriesDataModel(
    loadingManager: MediaPreloader,
    private val markPageAsReadUseCase: MarkPageAsReadUseCase,
    private val getInitialPageUseCase: InitialPageSelector,
    private val orderStoriesInTheListUseCases: OrderStoriesInTheListUseCases,
    val votePollUseCase: PollAnswerAnalyticsUseCase,
    private val voteQuizUseCase: QuizAnswerAnalyticsUseCase,
    private val datasourceManager: ScopeManager,
    private val coroutineScope: CoroutineScope,
    private val loggingService: BaseLogger,
    val globalMuteStateManager: MuteStateRouter,
) {
    /**
     * If `true`, the list of available stories is sorted by read status.
     */
    private var sortEnabled: Boolean = true

    /**
     * If `true`, stories are treated as never opened regardless of any client-side read history.
     */
    private var progressReset: Boolean = false

    /** Controls how the unread/read trigger works when sorting. */
    private var readOrderingMode: StoryReadOrderingMode = StoryReadOrderingMode.Default

    /**
     * A flow representing the current loading state of the story feed.
     */
    val loadingState = MutableStateFlow(false)

    /**
     * Alias of [loadingState].
     */
    val loading = loadingState

    /**
     * A flow containing the list of stories paired with their current read state.
     * This is the primary data source used by UI components to display the story list.
     */
    val storyListState: MutableStateFlow<List<StoryAndReadState>> = MutableStateFlow(StoryAndReadState.empty)

    /**
     * The auto-reload config of each load, for the list to restart its auto reloading with.
     */
    val autoReloadConfig: MutableSharedFlow<StoryAutoReloadConfig> = MutableSharedFlow(
        replay = 0,
        onBufferOverflow = BufferOverflow.SUSPEND,
    )

    val storiesState: MutableStateFlow<List<Story>> = MutableStateFlow(emptyList())

    /** Mutable flow controlling whether auto play is active */
    val autoPlayState: MutableStateFlow<Boolean> = MutableStateFlow(true)

    /** Set once the pager has settled on its stories. */
    val ready: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * The story that is currently being viewed.
     */
    val activeStoryState: MutableStateFlow<Story?> = MutableStateFlow(null)

    /** Emits whenever the active page changes. */
    val pageChangeEvents: MutableSharedFlow<Unit> = MutableSharedFlow(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * IDs of pages that have been marked as read.
     * This set is used to calculate the "read" state of stories and quizzes.
     */
    val readPageIds: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap())

    /**
     * A mapping of Page IDs to the [PollData] holding the selected answer id.
     */
    var pollSelections: Map<String, PollData> = emptyMap()

    /**
     * Quiz data by quiz id. Reads are synchronized.
     */
    @get:Synchronized
    var quizData: Map<String, QuizData> = emptyMap()

    /**
     * This is a map containing a [StoryData] for each story managed by the SDK. [StoryData] contains
     * the pages for that story and the page that is currently active.
     */
    internal var storiesData: ConcurrentHashMap<String, StoryData> = ConcurrentHashMap()

    /** The pages of the active story. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val activeStoryPages: StateFlow<List<Page>?> = activeStoryState
        .flatMapLatest { story -> story?.let { storiesData[it.id]?.pages } ?: flowOf(null) }
        .stateIn(coroutineScope, SharingStarted.Eagerly, null)

    /** The active page of the active story. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val activeStoryPagesFlow: StateFlow<Page?> = activeStoryState
        .flatMapLatest { story -> story?.let { storiesData[it.id]?.activePage } ?: flowOf(null) }
        .stateIn(coroutineScope, SharingStarted.Eagerly, null)

    /** The first active page of the first non-null active story. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val firstActiveStoryPage: Flow<Page?> = activeStoryState.filterNotNull()
        .flatMapLatest { story -> storiesData[story.id]?.activePage ?: flowOf(null) }
        .filter { page -> page != null }
        .take(1)

    /** The stories currently held in [storyListState]. */
    val allPages: StateFlow<List<Story>> = storyListState
        .map { states -> states.map { it.story } }
        .stateIn(
            scope = coroutineScope,
            started = SharingStarted.Eagerly,
            initialValue = emptyList()
        )

    /**
     * Loads initial data and coordinates the initial fetch.
     *
     * @param aStoryList List of stories to load into the model.
     * @param aReadPages Set of page IDs that have been previously read.
     * @param aPollVotes Set of poll answer IDs the user has voted for.
     * @param aQuizAnswers Map of quiz question IDs to the user's submitted answer IDs.
     * @param completedStories Set of story IDs that have been fully completed.
     * @param swipedStories Set of story IDs that count as in progress.
     * @param sortEnabled Whether the feed should be sorted by already read/unread status.
     * @param progressReset If `true`, ignore all client-side read history and treat all stories as unread.
     * @param readOrderingMode How read stories are ordered.
     * @param autoReloadConfig Configuration of the auto reload that is started afterwards.
     */
    fun loadStories(
        aStoryList: List<Story>,
        aReadPages: Set<String>,
        aPollVotes: Set<String>,
        aQuizAnswers: Map<String, String?>,
        completedStories: Set<String>,
        swipedStories: Set<String>,
        sortEnabled: Boolean,
        progressReset: Boolean,
        readOrderingMode: StoryReadOrderingMode,
        autoReloadConfig: StoryAutoReloadConfig,
    ) {
        // Stored on the instance as well as used below; the rest of loadStories reads
        // progressReset through the field and uses the sortEnabled and readOrderingMode parameters
        // directly.
        this.sortEnabled = sortEnabled
        this.progressReset = progressReset
        this.readOrderingMode = readOrderingMode

        // Clear the active story before the quiz data is rebuilt.
        activeStoryState.value = null

        // The read set is emptied first, so only aReadPages decides read state; if page reads are
        // disabled, the set stays empty and no story with pages can reach Completed.
        this.readPageIds.clear()
        // Hydrate the read pages.
        val readPages = aReadPages.toList()
        if (!DisabledFeatureChecks.isPageReadDisabled(Storyteller)) {
            readPageIds.addAll(readPages)
        }

        // when we build the quiz data, we need to do so based on the provided quiz answers.
        // if the quiz question itself has an answer, we retrieve it. we also check if there was
        // a submission error for the user (an entry without an answer).
        this.quizData = emptyMap()
        // Question id to the Quiz of its page, filled while the question ids are collected and
        // read back when each QuizQuestion is built.
        val quizzes = mutableMapOf<String, Quiz>()
        // Groups every quiz page, summary pages included, by quizId in feed order; a quiz with two
        // question pages and one summary page maps to three pages.
        val pagesFromQuiz = aStoryList
            .flatMap { it.pages }
            .filter { it.type == PageType.QUIZ }
            .fold(mutableMapOf<String, MutableList<Page>>()) { acc, page ->
                val quiz = page.engagementData.quiz
                // getOrPut creates the list on the first page of a quiz, so pages from the same
                // quiz in different stories land in one list.
                acc.getOrPut(quiz.quizId) { mutableListOf() }.add(page)
                acc
            }

        // Builds quizId to the set of its question ids; using a set means a question id seen on
        // two pages is counted once.
        val answerQuizIds = aStoryList
            .flatMap { it.pages }
            .filter { it.type == PageType.QUIZ }
            .fold(mutableMapOf<String, MutableSet<String>>()) { acc, p ->
                val quiz = p.engagementData.quiz
                // Summary pages still create the entry, so a quiz whose pages are all summaries
                // gets an empty set and later a QuizData with no questions.
                acc.getOrPut(quiz.quizId) { mutableSetOf() }.apply {
                    // map all question ids for a quiz by quizId
                    // and save quizzes for the question by questionId
                    if (!quiz.isSummary) {
                        // only non summary pages have question ids
                        val questionId = quiz.questionId ?: error("feedQuizData quiz.questionId is null")
                        // A non-summary page without a questionId throws from error() above and
                        // aborts the whole load.
                        add(questionId)
                        quizzes[questionId] = quiz
                    }
                }
                acc
            }

        // Every quizId here also has an entry in pagesFromQuiz, because both maps are keyed by the
        // same quizId of the same quiz pages.
        this.quizData = answerQuizIds
            .mapValues { (_, questionIds) ->
                questionIds.map { questionId ->
                    val answer = aQuizAnswers[questionId]
                    // Tells three cases apart: a key with an answer gives answered set and no
                    // error; a key mapped to null gives no answer and serverError true; a missing
                    // key gives neither.
                    val serverError = aQuizAnswers.containsKey(questionId) && answer == null
                    // Each question id added above was stored in quizzes at the same time, so this
                    // lookup finds it.
                    val quiz = (quizzes[questionId] ?: error("feedQuizData questionAnswers do not contain key=$questionId"))

                    questionId to QuizQuestion(
                        id = questionId,
                        answers = quiz.answers,
                        answered = MutableStateFlow(answer),
                        timeOut = MutableStateFlow(serverError)
                    )
                }.toMap()

            }
            .mapValues { (quizId, questionAnswers) ->
                QuizData(
                    questions = questionAnswers,
                    pagesFromQuiz = ((pagesFromQuiz[quizId] ?: error("feedQuizData pagesFromQuiz do not contain quizId=$quizId")).toList()),
                    onAnswerProvided = MutableSharedFlow(
                        extraBufferCapacity = 1,
                        onBufferOverflow = BufferOverflow.DROP_OLDEST
                    )
                )
            }

        // Rebuild the poll selections from scratch.
        pollSelections = emptyMap()
        // Starts from the map just emptied, so only poll pages in aStoryList get selections.
        val pollViews = pollSelections.toMutableMap()

        // We need to initialize the selection flows for all pages that are polls and
        // emit the answer id if there was a vote for that specific poll.
        aStoryList
            .flatMap { it.pages }
            .filter { it.type == PageType.POLL }
            .forEach { page ->
                val pollAnswerId = page.engagementData.poll.answers
                    .firstOrNull { pollId -> aPollVotes.contains(pollId.id) }?.id
                // Every poll page gets an entry, holding null when none of its answers is in
                // aPollVotes; if several answers were voted, the first in answer order wins.
                pollViews[page.id] = PollData(answerId = MutableStateFlow(pollAnswerId))
            }

        // Published in one assignment, so readers never see a half-built map.
        pollSelections = pollViews

        // Helper variables as we are using later on.
        val currentReadPageIds = this.readPageIds

        // Set a couple guards for checking the reading state.
        val resetContinueReading = this.progressReset
        // When swiped stories are disabled, StartedAware ordering falls back to Default and the
        // swiped set is treated as empty, so no story can be InProgress.
        val swipedStoriesDisabled = DisabledFeatureChecks.isSwipedStoriesDisabled(Storyteller)
        val effectiveReadOrderingMode =
            if (readOrderingMode == StoryReadOrderingMode.StartedAware && swipedStoriesDisabled) {
                StoryReadOrderingMode.Default
            } else {
                readOrderingMode
            }
        val effectiveSwipedStories = if (swipedStoriesDisabled) {
            emptySet()
        } else {
            swipedStories
        }

        // Given we have the `currentReadPageIds`, we can now check the read progress of each story.
        // If guards are active, that will prevent `continue reading` or `swipe-progress` like behaviors by overriding the read status.
        val processedStories = aStoryList.map { story ->
            val readProgress = if (resetContinueReading) {
                // The checks are ordered; a progress reset wins over everything, so every story is
                // NeverOpened.
                ReadProgress.NeverOpened
            } else if (story.pages.isEmpty()) {
                // A story without pages counts as never opened.
                ReadProgress.NeverOpened
            } else if (story.pages.count { currentReadPageIds.contains(it.id) } == story.pages.size) {
                // Reached only after the empty-pages check, since for zero pages the count and
                // size are both 0 and the story would otherwise be Completed. Example: three pages
                // with all three ids read gives Completed.
                ReadProgress.Completed
            } else if (completedStories.contains(story.id)) {
                // A story in completedStories whose pages are not all in the read set is
                // Completed, before the swiped check is consulted.
                ReadProgress.Completed
            } else if (effectiveSwipedStories.contains(story.id)) {
                // Example: three pages, two read, id present in swipedStories and not in
                // completedStories gives InProgress.
                ReadProgress.InProgress
            } else {
                ReadProgress.NeverOpened
            }
            StoryReadStatus(story, readProgress)
        }

        // Sorting off keeps the unsorted comparator; otherwise the effective ordering mode picks
        // between the started-aware and default comparators.
        val readStatusComparator: Comparator<StoryReadStatus> = if (!sortEnabled) {
            OrderStoriesInTheListUseCases.unsortedComparator
        } else if (effectiveReadOrderingMode == StoryReadOrderingMode.StartedAware) {
            OrderStoriesInTheListUseCases.startedAwareComparator
        } else {
            OrderStoriesInTheListUseCases.defaultComparator
        }

        // sortedWith is stable, so stories the comparator ranks equal keep their feed order.
        val sortedProcessedStories = processedStories.sortedWith(readStatusComparator)
        // Duplicate ids are still present here; addStoriesData drops them when building StoryData.
        val storiesToAdd = sortedProcessedStories.map { it.story }

        // Create a new ConcurrentHashMap to ensure complete thread safety
        storiesData = ConcurrentHashMap()

        // add and initialize the stories in the state
        val postFetchFilteredStories = addStoriesData(storiesToAdd)

        // publish the stories with their read state
        val newStoryStates = postFetchFilteredStories.map { story ->
            StoryAndReadState(story, isStoryRead(story))
        }.ifEmpty { StoryAndReadState.empty }
        // Holds only the stories addStoriesData added, with StoryAndReadState.empty used when none
        // were added.
        storyListState.value = newStoryStates
        // Gets the full sorted list, so a story skipped by addStoriesData after an exception or as
        // a duplicate id is still in storiesState but not in storyListState.
        storiesState.value = storiesToAdd

        // Starts the auto reload mechanism.
        coroutineScope.launch {
            // Runs in coroutineScope after the new state is published, so loadStories returns
            // without waiting for it.
            stepStoriesAutoReload(autoReloadConfig)
        }
    }

    private suspend fun stepStoriesAutoReload(config: StoryAutoReloadConfig) {
        autoReloadConfig.emit(config)
    }

    /**
     * Replaces the story and refreshes the pages of an existing story entry.
     *
     * @param story The [Story] object containing the latest page list.
     */
    fun refreshStoryPages(story: Story) {
        // Works on a copy and swaps in a new map, matching how addStoriesData replaces
        // storiesData.
        val newStoriesData = storiesData.toMutableMap()
        val storyData = newStoriesData[story.id]
        if (storyData != null) {
            val storyPages = storyData.pages

            // The existing pages flow is updated in place rather than replaced, so collectors of
            // activeStoryPages that already flatMapped into it see the new pages; distinctBy keeps
            // the first page for each id.
            storyPages.value = story.pages.distinctBy { p -> p.id }
            newStoriesData[story.id] = storyData.copy(
                story = story,
                pages = storyPages,
                activePage = storyData.activePage
            )
        }
        // Reassigned even when the story id is unknown, in which case the new map holds the same
        // entries.
        this.storiesData = ConcurrentHashMap(newStoriesData)
    }

    /**
     * Returns `true` if every page of the story has been read.
     */
    fun isStoryRead(story: Story): Boolean {
        // all on an empty list is true, so a story with no pages counts as read here even though
        // loadStories ranks it NeverOpened.
        return story.pages.map { it.id }.all { readPageIds.contains(it) }
    }

    /**
     * The story must be in storiesState by equality and have a StoryData entry; otherwise error()
     * throws IllegalStateException and nothing changes.
     */
    fun changeActiveStory(story: Story, autoPlay: Boolean) {
        if (!storiesState.value.contains(story)) {
            error("changeActiveStory pagerStories does not contain story=$story")
        }
        if (storiesData[story.id] == null) {
            error("changeActiveStory Required value was null. StoriesData storyId=${story.id} storiesData.size=${storiesData.size}")
        }
        // Set before the active story, so anything reacting to the new activeStoryState already
        // reads the new auto play value.
        autoPlayState.value = autoPlay
        activeStoryState.value = story
    }

    fun changeActivePage(page: Page) {
        val storyData = storiesData[page.storyId]
        if (storyData == null) {
            // An unknown story id is logged and ignored, and no page change event is emitted.
            loggingService.logW("changeActivePage storiesData does not contain storyId=${page.storyId}")
            return
        }
        storyData.activePage.value = page
        // With replay 1 and DROP_OLDEST, tryEmit does not suspend or fail, and a late subscriber
        // receives the last change.
        pageChangeEvents.tryEmit(Unit)
    }

    fun markPageAsRead(storyId: String, pageId: String) {
        // When page reads are disabled, nothing is recorded in this model or in any other.
        if (DisabledFeatureChecks.isPageReadDisabled(Storyteller)) {
            return
        }
        val story = storiesState.value.firstOrNull { it.id == storyId }
        val page = story?.getPage(pageId)
        // The use case runs only for a page found in storiesState that this model has not read
        // yet.
        if (story != null && page != null && !readPageIds.contains(page.id)) {
            markPageAsReadUseCase.markPageAsRead(story, page)
        }

        // Mark the page as read in the data model of every data source.
        val dataModels = (datasourceManager as StorytellerScopeManager).scopes.values
            .map { it.component.dataRepository.get() as StoriesDataModel }
        // The manager must be a StorytellerScopeManager, or the cast above throws
        // ClassCastException; models that already hold the page id are left unchanged.
        for (dataModel in dataModels) {
            if (!dataModel.readPageIds.contains(pageId)) {
                val adPageIds = listOf(pageId)
                if (!DisabledFeatureChecks.isPageReadDisabled(Storyteller)) {
                    dataModel.readPageIds.addAll(adPageIds)
                }
                // Recomputes the read flag of every list entry in that model, since the new page
                // can complete any story containing it.
                dataModel.storyListState.value = dataModel.storyListState.value
                    .map { state -> StoryAndReadState(state.story, dataModel.isStoryRead(state.story)) }
                    .ifEmpty { StoryAndReadState.empty }
            }
        }
    }

    fun answerQuizQuestion(
        story: Story,
        page: Page,
        quiz: Quiz,
        answerId: String,
        playbackMode: String,
        dataSource: StoryDataSource,
        metadata: Map<String, Any>?,
    ) {
        // Both ids must be present and the quiz must have been built by loadStories; otherwise
        // error() throws before any state changes.
        val quizId = quiz.quizId ?: error("answerQuizQuestion quiz.quizId is null")
        val questionId = quiz.questionId ?: error("answerQuizQuestion quiz.questionId is null")
        val currentQuizData = this.quizData[quizId]
            ?: error("answerQuizQuestion quizData[quizId] does not contain quizId=$quizId")

        // True when this page is the last non-summary page of the quiz in feed order.
        val isLastQuestion = currentQuizData.pagesFromQuiz
            .filter { !it.engagementData.quiz.isSummary }
            .lastOrNull() == page
        val question = currentQuizData.questions[questionId]
            ?: error("answerQuizQuestion questionId=$questionId is not present in quizData=$currentQuizData")
        question.answered.value = answerId
        // Taken after the answer is recorded, so the score includes this answer.
        val score = currentQuizData.countCorrectAnswers()
        // The flow was built in loadStories with a buffer of one and DROP_OLDEST, so tryEmit does
        // not suspend.
        if (!currentQuizData.onAnswerProvided.tryEmit(answerId)) {
            error("answerQuizQuestion Could not emit onAnswerProvided quizId=$quizId")
        }
        // Analytics are sent in the background after the local state is updated, so collectors see
        // the answer without waiting for the use case.
        coroutineScope.launch {
            voteQuizUseCase.execute(
                story,
                page,
                quizId,
                quiz,
                questionId,
                answerId,
                playbackMode,
                isLastQuestion,
                score,
                dataSource,
                metadata
            )
        }
    }

    /**
     * Searches the stories of storyListState through allPages, which is collected in
     * coroutineScope and may briefly lag behind a new load.
     */
    fun getPageById(pageId: String): Page? {
        return allPages.value.flatMap { it.pages }.firstOrNull { it.id == pageId }
    }

    /**
     * Searches storiesState, which may hold stories missing from storyListState.
     */
    fun getStoryById(storyId: String): Story? {
        return storiesState.value.firstOrNull { it.id == storyId }
    }

    /** One-based position of the story, 0 if it is not present. */
    fun getStoryIndex(story: Story): Int {
        // indexOf uses equality and returns -1 when the story is absent; the third story gives 3
        // and a missing one gives 0.
        return storiesState.value.indexOf(story) + 1
    }

    /** One-based position of the page within its story, 0 if it is not present. */
    fun getPageIndex(page: Page): Int {
        // Story.EMPTY keeps the lookup from failing when the page's story is unknown.
        val story = getStoryById(page.storyId) ?: Story.EMPTY
        // indexOf returns -1 when the page is absent, so the result is 0; the first page gives 1.
        return story.pages.indexOf(page) + 1
    }

    /**
     * Adds a [StoryData] entry for each distinct story and returns the stories that were added.
     */
    fun addStoriesData(stories: List<Story>): ArrayList<Story> {
        // Only stories whose StoryData was created are returned, in input order.
        val addedStories = ArrayList<Story>()
        // Duplicate ids keep their first occurrence.
        for (story in stories.distinctBy { it.id }) {
            try {
                val readPages = readPageIds
                // quizId to the quiz pages, built from the quizData that loadStories has just
                // rebuilt.
                val quizPages = quizData.entries.map { it.key to it.value.pagesFromQuiz }.toMap()
                val answeredQuestionIds = answeredQuestionIds()
                // The initial active page depends on the read pages, quiz pages and answered
                // questions, so those must be rebuilt before this call, as loadStories does.
                val initialPage = getInitialPageUseCase.selectInitialPage(story, readPages, quizPages, answeredQuestionIds)
                val storyData = StoryData(
                    story = story,
                    pages = MutableStateFlow(story.pages.distinctBy { it.id }),
                    activePage = MutableStateFlow(initialPage),
                )
                // Each story swaps in a full copy of the map instead of writing into the live one.
                val newStoriesData = storiesData.toMutableMap()
                newStoriesData[story.id] = storyData
                storiesData = ConcurrentHashMap(newStoriesData)
                addedStories.add(story)
            } catch (e: Exception) {
                loggingService.error("addStoriesData failed", e, "StoriesDataModel")
            }
        }
        return addedStories
    }

    /**
     * Ids of all quiz questions that have an answer.
     */
    fun answeredQuestionIds(): Set<String> = quizData.values
        .map { it.questions.values.filter { a -> a.answered.value != null } }
        .flatten().map { it.id }.toSet()
}
