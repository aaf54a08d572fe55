/*
 * Dagger factory that assembles a CardCollectionViewModel from fourteen dependencies. These are a
 * player factory, a theme resolver, the audio focus and session managers, a logger, an action
 * manager, a String, a String-to-String map, a card view delegate, card sorting, theme settings,
 * an analytics payload factory, and the selected-card and viewed-card use cases. get() reads every
 * provider at call time and forwards the results positionally to newInstance, the only place the
 * constructor is called, so each call yields a new view model. The two create overloads differ
 * only in the provider type they accept.
 */
package com.torsano.ui.compose.components.cards;

import com.torsano.data.platform.BaseLogger;
import com.torsano.domain.settings.theme.ThemeSettingsProvider;
import com.torsano.domain.usecases.analytics.CardAnalyticsPayloadFactory;
import com.torsano.domain.usecases.card.AddSelectedCardsUseCase;
import com.torsano.domain.usecases.card.AddViewedCardsUseCase;
import com.torsano.domain.usecases.card.SortCardsUseCase;
import com.torsano.ui.ContextThemeResolver;
import com.torsano.ui.compose.components.cards.exoplayerfactory.CardExoPlayerFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.Map;

/**
 * Empty scope metadata leaves this binding unscoped. Empty qualifier metadata means every
 * dependency, including the String and the map, is matched by its bare type.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CardCollectionViewModel_Factory implements Factory<CardCollectionViewModel> {
    public final Provider<CardExoPlayerFactory> exoPlayerFactoryProvider;

    public final Provider<ContextThemeResolver> uiComponentProvider;

    /**
     * Both audio managers come from bindings with singleton scope metadata, whereas the
     * ActionManager factory carries none and builds a new manager on each get().
     */
    public final Provider<CardAudioFocusManager> audioFocusProvider;

    public final Provider<CardAudioSessionManager> audioSessionProvider;

    public final Provider<BaseLogger> platformProvider;

    public final Provider<ActionManager> actionManagerProvider;

    /**
     * The String from this provider and the map from the next arrive in newInstance as
     * performanceImpact and performanceTargets. Because they are unqualified, each must be the
     * only binding of its type that this graph can resolve.
     */
    public final Provider<String> stringProvider;

    public final Provider<Map<String, String>> mapProvider;

    public final Provider<StorytellerCardViewDelegate> delegateProvider;

    public final Provider<SortCardsUseCase> cardLoadProvider;

    public final Provider<ThemeSettingsProvider> themeSettingsProvider;

    /**
     * This provider yields the payload factory, while cardAnalyticsProvider and cardQueryProvider
     * yield the selected-card and viewed-card use cases; they feed newInstance's last three
     * parameters in that order.
     */
    public final Provider<CardAnalyticsPayloadFactory> analyticsProvider;

    public final Provider<AddSelectedCardsUseCase> cardAnalyticsProvider;

    public final Provider<AddViewedCardsUseCase> cardQueryProvider;

    /**
     * Only stores the providers and invokes none of them, so creating the factory never constructs
     * any dependency.
     */
    public CardCollectionViewModel_Factory(Provider<CardExoPlayerFactory> exoPlayerFactoryProvider,
            Provider<ContextThemeResolver> uiComponentProvider,
            Provider<CardAudioFocusManager> audioFocusProvider,
            Provider<CardAudioSessionManager> audioSessionProvider,
            Provider<BaseLogger> platformProvider, Provider<ActionManager> actionManagerProvider,
            Provider<String> stringProvider, Provider<Map<String, String>> mapProvider,
            Provider<StorytellerCardViewDelegate> delegateProvider,
            Provider<SortCardsUseCase> cardLoadProvider,
            Provider<ThemeSettingsProvider> themeSettingsProvider,
            Provider<CardAnalyticsPayloadFactory> analyticsProvider,
            Provider<AddSelectedCardsUseCase> cardAnalyticsProvider,
            Provider<AddViewedCardsUseCase> cardQueryProvider) {
        this.exoPlayerFactoryProvider = exoPlayerFactoryProvider;
        this.uiComponentProvider = uiComponentProvider;
        this.audioFocusProvider = audioFocusProvider;
        this.audioSessionProvider = audioSessionProvider;
        this.platformProvider = platformProvider;
        this.actionManagerProvider = actionManagerProvider;
        this.stringProvider = stringProvider;
        this.mapProvider = mapProvider;
        this.delegateProvider = delegateProvider;
        this.cardLoadProvider = cardLoadProvider;
        this.themeSettingsProvider = themeSettingsProvider;
        this.analyticsProvider = analyticsProvider;
        this.cardAnalyticsProvider = cardAnalyticsProvider;
        this.cardQueryProvider = cardQueryProvider;
    }

    @Override
    public CardCollectionViewModel get() {
        // Each provider is invoked once per call, left to right in constructor order. If one
        // throws, the later providers are not read and no view model is created.
        return newInstance(exoPlayerFactoryProvider.get(), uiComponentProvider.get(),
                audioFocusProvider.get(), audioSessionProvider.get(), platformProvider.get(),
                actionManagerProvider.get(), stringProvider.get(), mapProvider.get(),
                delegateProvider.get(), cardLoadProvider.get(), themeSettingsProvider.get(),
                analyticsProvider.get(), cardAnalyticsProvider.get(), cardQueryProvider.get());
    }

    /**
     * Every hand-off is positional. Adding or reordering a dependency therefore means changing the
     * fields, the constructor, both create overloads, get() and newInstance together.
     */
    public static CardCollectionViewModel_Factory create(
            Provider<CardExoPlayerFactory> exoPlayerFactoryProvider,
            Provider<ContextThemeResolver> uiComponentProvider,
            Provider<CardAudioFocusManager> audioFocusProvider,
            Provider<CardAudioSessionManager> audioSessionProvider,
            Provider<BaseLogger> platformProvider, Provider<ActionManager> actionManagerProvider,
            Provider<String> stringProvider, Provider<Map<String, String>> mapProvider,
            Provider<StorytellerCardViewDelegate> delegateProvider,
            Provider<SortCardsUseCase> cardLoadProvider,
            Provider<ThemeSettingsProvider> themeSettingsProvider,
            Provider<CardAnalyticsPayloadFactory> analyticsProvider,
            Provider<AddSelectedCardsUseCase> cardAnalyticsProvider,
            Provider<AddViewedCardsUseCase> cardQueryProvider) {
        return new CardCollectionViewModel_Factory(exoPlayerFactoryProvider, uiComponentProvider, audioFocusProvider, audioSessionProvider, platformProvider, actionManagerProvider, stringProvider, mapProvider, delegateProvider, cardLoadProvider, themeSettingsProvider, analyticsProvider, cardAnalyticsProvider, cardQueryProvider);
    }

    public static CardCollectionViewModel_Factory create(javax.inject.Provider<CardExoPlayerFactory> exoPlayerFactoryProvider, javax.inject.Provider<ContextThemeResolver> uiComponentProvider, javax.inject.Provider<CardAudioFocusManager> audioFocusProvider, javax.inject.Provider<CardAudioSessionManager> audioSessionProvider, javax.inject.Provider<BaseLogger> platformProvider, javax.inject.Provider<ActionManager> actionManagerProvider, javax.inject.Provider<String> stringProvider, javax.inject.Provider<Map<String, String>> mapProvider, javax.inject.Provider<StorytellerCardViewDelegate> delegateProvider, javax.inject.Provider<SortCardsUseCase> cardLoadProvider, javax.inject.Provider<ThemeSettingsProvider> themeSettingsProvider, javax.inject.Provider<CardAnalyticsPayloadFactory> analyticsProvider, javax.inject.Provider<AddSelectedCardsUseCase> cardAnalyticsProvider, javax.inject.Provider<AddViewedCardsUseCase> cardQueryProvider) {
        // Each javax.inject provider is adapted by Providers.asDaggerProvider, so this overload
        // yields the same kind of factory as the Dagger-provider one.
        return new CardCollectionViewModel_Factory(Providers.asDaggerProvider(exoPlayerFactoryProvider), Providers.asDaggerProvider(uiComponentProvider), Providers.asDaggerProvider(audioFocusProvider), Providers.asDaggerProvider(audioSessionProvider), Providers.asDaggerProvider(platformProvider), Providers.asDaggerProvider(actionManagerProvider), Providers.asDaggerProvider(stringProvider), Providers.asDaggerProvider(mapProvider), Providers.asDaggerProvider(delegateProvider), Providers.asDaggerProvider(cardLoadProvider), Providers.asDaggerProvider(themeSettingsProvider), Providers.asDaggerProvider(analyticsProvider), Providers.asDaggerProvider(cardAnalyticsProvider), Providers.asDaggerProvider(cardQueryProvider));
    }

    /**
     * Builds the view model directly from already resolved values, bypassing all providers; the
     * argument order must match the constructor exactly.
     */
    public static CardCollectionViewModel newInstance(CardExoPlayerFactory exoPlayerFactory,
            ContextThemeResolver uiComponent, CardAudioFocusManager audioFocus,
            CardAudioSessionManager audioSession, BaseLogger platform, ActionManager actionManager,
            String performanceImpact, Map<String, String> performanceTargets,
            StorytellerCardViewDelegate cardViewDelegate, SortCardsUseCase cardLoad,
            ThemeSettingsProvider themeSettingsProvider,
            CardAnalyticsPayloadFactory analyticsPayloadFactory,
            AddSelectedCardsUseCase addSelectedCards, AddViewedCardsUseCase addViewedCards) {
        return new CardCollectionViewModel(exoPlayerFactory, uiComponent, audioFocus, audioSession, platform, actionManager, performanceImpact, performanceTargets, cardViewDelegate, cardLoad, themeSettingsProvider, analyticsPayloadFactory, addSelectedCards, addViewedCards);
    }
}
