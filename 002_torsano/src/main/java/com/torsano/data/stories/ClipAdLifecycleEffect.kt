/*
 * What StoryViewModelFactory builds for DataComponent.storiesRepository: a scope's story-loading inputs (list state,
 * data source, story API, poll and quiz fetchers, settings, user attributes and storage, seen-marking, ads), held
 * together. Nothing reads that provider yet; a scope loads its stories through com.torsano.data.StoryDataSource.
 */
package com.torsano.data.stories

import com.torsano.data.platform.BaseLogger
import com.torsano.data.settings.SettingsPort
import com.torsano.data.storage.UserStorageResolver
import com.torsano.domain.usecases.attributes.StorytellerUserAttributes
import com.torsano.domain.usecases.data.MarkStoryAsSeenUseCase
import com.torsano.domain.usecases.data.StoryAdsRepositoryHolder
import com.torsano.ui.common.CommonListener

internal class ClipAdLifecycleEffect(
    val logger: BaseLogger,
    val storyList: StoryListBase,
    val dataSource: UserStatusRepository,
    val listener: CommonListener,
    val events: StoryEvents,
    val pollsFetcher: StoryIdsFetcher,
    val quizzesFetcher: StoryViewFetcher,
    val settings: SettingsPort,
    val userAttributes: StorytellerUserAttributes,
    val userStorage: UserStorageResolver,
    val markStoryAsSeen: MarkStoryAsSeenUseCase,
    val ads: StoryAdsRepositoryHolder,
)
