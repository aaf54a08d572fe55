/*
 * Builds a CardCollectionViewModel from the dependency graph behind a CardComponentApi. The API is
 * narrowed to CardComponent. Its parent StorytellerComponent supplies app-wide services through
 * providers, while the card component itself supplies per-card values such as the id, extras and
 * view delegate. The use cases and analytics factories are built anew on every create call; only
 * the provider results can be shared across instances.
 */
package com.torsano.ui.compose.components.cards

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.data.interactions.InteractionService
import com.torsano.data.interactions.daemons.InteractionsDaemon
import com.torsano.data.platform.BaseLogger
import com.torsano.data.settings.SettingsPort
import com.torsano.data.storage.UserStorageResolver
import com.torsano.domain.settings.theme.ThemeSettingsProvider
import com.torsano.domain.usecases.analytics.CardAnalyticsPayloadFactory
import com.torsano.domain.usecases.analytics.CardAnalyticsUseCasesImpl
import com.torsano.domain.usecases.card.AddSelectedCardsUseCase
import com.torsano.domain.usecases.card.AddViewedCardsUseCase
import com.torsano.domain.usecases.card.SortCardsUseCase
import com.torsano.ui.ContextThemeResolver
import com.torsano.ui.compose.components.cards.exoplayerfactory.CardExoPlayerFactory
import com.torsano.ui.di.CardComponent
import com.torsano.ui.di.StorytellerComponent
import com.torsano.ui.di.compose.card.CardComponentApi

internal class CardCollectionViewModelFactory(
    private val cardComponentApi: CardComponentApi,
) : ViewModelProvider.Factory {
    /**
     * modelClass is never consulted. Every call returns a CardCollectionViewModel, and the
     * unchecked cast hands it back as whatever T the caller requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Throws ClassCastException unless the API instance is a CardComponent. Its parent is the
        // source of every app-wide dependency below.
        val cardComponent = cardComponentApi as CardComponent
        val storytellerComponent = cardComponent.parent

        // Each provider's get() result is cast to the exact type the ViewModel takes, so a
        // provider bound to another type fails here at creation. createCardRepository is called
        // separately for the sort, selected-cards and viewed-cards use cases rather than once and
        // shared.
        return CardCollectionViewModel(
            cardExoPlayerFactory = storytellerComponent.strategyRegistry.get() as CardExoPlayerFactory,
            contextThemeResolver = cardComponent.cardProvider.get() as ContextThemeResolver,
            audioFocusManager = storytellerComponent.cardAudioFocusManager.get() as CardAudioFocusManager,
            audioSessionManager = storytellerComponent.registry.get() as CardAudioSessionManager,
            logger = storytellerComponent.platformProvider.get() as BaseLogger,
            actionManager = StorytellerComponent.createActionManager(storytellerComponent),
            cardId = cardComponent.cardId,
            extras = cardComponent.extras as Map<String, String>?,
            cardViewDelegate = cardComponent.cardViewDelegate,
            sortCardsUseCase = SortCardsUseCase(storytellerComponent.createCardRepository()),
            themeSettingsProvider = ThemeSettingsProvider(
                settingsRepository = storytellerComponent.settingsRepositoryProvider.get() as SettingsPort,
            ),
            cardAnalyticsPayloadFactory = CardAnalyticsPayloadFactory(
                cardAnalyticsUseCases = CardAnalyticsUseCasesImpl(
                    userService = storytellerComponent.storageLocalProvider.get() as UserStorageResolver,
                    interactionService = storytellerComponent.interactionsProvider.get() as InteractionService,
                    interactionsDaemonController = storytellerComponent.interactionsDaemonProvider.get() as InteractionsDaemon,
                ),
            ),
            addSelectedCardsUseCase = AddSelectedCardsUseCase(storytellerComponent.createCardRepository()),
            addViewedCardsUseCase = AddViewedCardsUseCase(storytellerComponent.createCardRepository()),
        ) as T
    }
}
