/*
 * Dagger-style factory of a scope's StoryDataSource: each get() builds one from its providers, so
 * the component wraps it in DoubleCheck to keep one per scope. The providers, in order: the scope's
 * ScopeId, its StoriesDataModel, the remote StoryRepository, the UserStorageResolver, the
 * StorytellerUserAttributes, the user status store (UserStatusCache), the settings (SettingsPort),
 * the BaseLogger, the CoroutineScope loads run in, the scope's ContextThemeResolver, its tile
 * AnimationScope, the poll and quiz fetchers, and the scope's StoryAdsDependencies, which the
 * source publishes in adsDependenciesFlow for the stories player.
 */
package com.torsano.data

import com.torsano.data.platform.BaseLogger
import com.torsano.data.settings.SettingsPort
import com.torsano.data.storage.UserStorageResolver
import com.torsano.data.stories.StoryIdsFetcher
import com.torsano.data.stories.StoryViewFetcher
import com.torsano.domain.usecases.attributes.StorytellerUserAttributes
import com.torsano.remote.story.StoryRepository
import com.torsano.ui.ContextThemeResolver
import com.torsano.ui.common.AnimationScope
import dagger.internal.Factory
import dagger.internal.Provider
import kotlinx.coroutines.CoroutineScope

internal class DataSyncManager(
    private val scopeProvider: Provider<*>,
    private val dataModelProvider: Provider<*>,
    private val storyRepositoryProvider: Provider<*>,
    private val userStorageProvider: Provider<*>,
    private val userAttributesProvider: Provider<*>,
    private val userStatusProvider: Provider<*>,
    private val settingsProvider: Provider<*>,
    private val loggerProvider: Provider<*>,
    private val coroutineScopeProvider: Provider<*>,
    private val themeConfigProvider: Provider<*>,
    private val tileAnimationProvider: Provider<*>,
    private val pollsFetcherProvider: Provider<*>,
    private val quizzesFetcherProvider: Provider<*>,
    private val adsDependenciesProvider: Provider<*>,
) : Factory<StoryDataSource> {
    override fun get(): StoryDataSource = StoryDataSource(
        scopeProvider.get() as ScopeId,
        dataModelProvider.get() as StoriesDataModel,
        storyRepositoryProvider.get() as StoryRepository,
        userStorageProvider.get() as UserStorageResolver,
        userAttributesProvider.get() as StorytellerUserAttributes,
        userStatusProvider.get() as com.torsano.data.stories.UserStatusRepository,
        settingsProvider.get() as SettingsPort,
        loggerProvider.get() as BaseLogger,
        coroutineScopeProvider.get() as CoroutineScope,
        themeConfigProvider.get() as ContextThemeResolver,
        tileAnimationProvider.get() as AnimationScope,
        pollsFetcherProvider.get() as StoryIdsFetcher,
        quizzesFetcherProvider.get() as StoryViewFetcher,
    ).also { it.adsDependenciesFlow.value = adsDependenciesProvider.get() as StoryAdsDependencies }
}
