/*
 * Builds a new ClipAdLifecycleEffect from twelve injected dependencies on every get call. The
 * constructor stores twelve raw providers. get pulls one value from each, casts it to the type the
 * effect needs and passes all twelve in a fixed positional order. Among the inputs are the
 * StoryIdsFetcher and StoryViewFetcher produced by the factories in this package, a
 * UserStorageResolver, and the StoryListBase that StoryListState extends. Nothing changes after
 * construction, so get can be called repeatedly.
 */
package com.torsano.data.stories;

import com.torsano.data.platform.BaseLogger;
import com.torsano.data.settings.SettingsPort;
import com.torsano.data.storage.UserStorageResolver;
import com.torsano.domain.usecases.attributes.StorytellerUserAttributes;
import com.torsano.domain.usecases.data.MarkStoryAsSeenUseCase;
import com.torsano.domain.usecases.data.StoryAdsRepositoryHolder;
import com.torsano.ui.common.CommonListener;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StoryViewModelFactory implements Factory<ClipAdLifecycleEffect> {

    public final Provider eventsProvider;

    public final Provider storyListProvider;

    public final Provider interactorProvider;

    public final Provider repositoryProvider;

    public final Provider settingsProvider;

    public final Provider uiStateProvider;

    public final Provider attributesProvider;

    public final Provider storiesProvider;

    public final Provider platformProvider;

    public final Provider storageProvider;

    public final Provider useCaseProvider;

    public final Provider dataUseCaseProvider;

    /**
     * Field declaration order differs from parameter order, and only the argument position counts.
     * Because every parameter is a raw Provider, a misordered call still compiles and fails only
     * at the matching cast in get.
     */
    public StoryViewModelFactory(Provider platformProvider, Provider storyListProvider, Provider storiesProvider, Provider uiStateProvider, Provider eventsProvider, Provider repositoryProvider, Provider interactorProvider, Provider settingsProvider, Provider attributesProvider, Provider storageProvider, Provider useCaseProvider, Provider dataUseCaseProvider) {
        this.platformProvider = platformProvider;        // BaseLogger
        this.storyListProvider = storyListProvider;      // StoryListBase
        this.storiesProvider = storiesProvider;          // UserStatusRepository
        this.uiStateProvider = uiStateProvider;          // CommonListener
        this.eventsProvider = eventsProvider;            // StoryEvents
        this.repositoryProvider = repositoryProvider;    // StoryIdsFetcher
        this.interactorProvider = interactorProvider;    // StoryViewFetcher
        this.settingsProvider = settingsProvider;        // SettingsPort
        this.attributesProvider = attributesProvider;    // StorytellerUserAttributes
        this.storageProvider = storageProvider;          // UserStorageResolver
        this.useCaseProvider = useCaseProvider;          // MarkStoryAsSeenUseCase
        this.dataUseCaseProvider = dataUseCaseProvider;  // StoryAdsRepositoryHolder
    }

    @Override
    public final ClipAdLifecycleEffect get() {
        // All twelve providers are queried before the effect is built, in parameter order; any
        // failing provider or cast aborts get and leaves no partial object.
        BaseLogger baseLogger = (BaseLogger) this.platformProvider.get();
        StoryListBase storyListBase = (StoryListBase) this.storyListProvider.get();
        UserStatusRepository storyDataSource = (UserStatusRepository) this.storiesProvider.get();
        CommonListener commonListener = (CommonListener) this.uiStateProvider.get();
        StoryEvents storyEvents = (StoryEvents) this.eventsProvider.get();
        StoryIdsFetcher storyIdsFetcher = (StoryIdsFetcher) this.repositoryProvider.get();
        StoryViewFetcher storyViewFetcher = (StoryViewFetcher) this.interactorProvider.get();
        SettingsPort settingsPort = (SettingsPort) this.settingsProvider.get();
        StorytellerUserAttributes storytellerUserAttributes = (StorytellerUserAttributes) this.attributesProvider.get();
        UserStorageResolver userStorageResolver = (UserStorageResolver) this.storageProvider.get();
        MarkStoryAsSeenUseCase markStoryAsSeenUseCase = (MarkStoryAsSeenUseCase) this.useCaseProvider.get();
        StoryAdsRepositoryHolder storyAdsRepositoryHolder = (StoryAdsRepositoryHolder) this.dataUseCaseProvider.get();
        // Arguments go out in the same positions they came in, so the constructor's parameter list
        // and this call must change together.
        return new ClipAdLifecycleEffect(baseLogger, storyListBase, storyDataSource, commonListener, storyEvents, storyIdsFetcher, storyViewFetcher, settingsPort, storytellerUserAttributes, userStorageResolver, markStoryAsSeenUseCase, storyAdsRepositoryHolder);
    }
}
