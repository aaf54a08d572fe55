/*
 * Creates a CardCollectionViewModel by casting the given CardViewModelProvider to
 * CardComponentImpl and taking dependencies from it and from its appComponent. Per-card values
 * such as cardId, extras and the view delegate come from the card component. Players, audio
 * managers, repositories and analytics services come from the app component. The use cases are
 * built anew on every create call.
 */
package com.torsano.ui.compose.components.cards

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.torsano.domain.settings.theme.ThemeSettingsProvider
import com.torsano.domain.usecases.analytics.AnalyticsTracker
import com.torsano.domain.usecases.analytics.AnalyticsUseCase
import com.torsano.domain.usecases.card.Card
import com.torsano.domain.usecases.card.CardDataUseCase
import com.torsano.domain.usecases.card.CardQueryUseCase
import com.torsano.domain.usecases.card.CardSorter
import com.torsano.ui.di.AppComponent
import com.torsano.ui.di.CardComponentImpl
import com.torsano.ui.di.compose.card.CardViewModelProvider

// Builds the CardCollectionViewModel from the card component and its parent app component.
@Suppress("UNCHECKED_CAST", "LongParameterList")
internal class CardCollectionViewModelFactory constructor(
    private val provider: CardViewModelProvider,
) : ViewModelProvider.Factory {
    /**
     * modelClass is never read; every call returns a CardCollectionViewModel with an unchecked
     * cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This throws ClassCastException if the provider is any other CardViewModelProvider
        // implementation.
        val component = provider as CardComponentImpl
        val appComponent = component.appComponent
        // Each .get() resolves its provider at creation time, so the view model receives
        // instances, not providers.
        return CardCollectionViewModel(
            exoPlayerFactory = appComponent.cardExoPlayerFactory.get(),
            themeHolder = component.themeHolderProvider.get(),
            audioFocusManager = appComponent.cardAudioFocusManager.get(),
            audioSessionManager = appComponent.cardAudioSessionManager.get(),
            loggingService = appComponent.platformProvider.get(),
            cardActionManager = AppComponent.createActionManager(appComponent),
            cardId = component.cardId,
            extras = component.extras,
            cardViewDelegate = component.cardViewDelegate,
            cardDataUseCase =
            CardDataUseCase(
                cardRepository = appComponent.createCardRepository(),
                cardSorter = CardSorter(),
            ),
            themeSettingsProvider =
            ThemeSettingsProvider(
                appComponent.settingsRepository.get()
            ),
            analyticsUseCase =
            AnalyticsUseCase(
                analyticsSender =
                AnalyticsTracker(
                    userService = appComponent.userService.get(),
                    interactionsRepository =
                    appComponent.interactionsRepository.get(),
                    interactionsDaemon =
                    appComponent.interactionsDaemon.get(),
                ),
            ),
            cardQueryUseCase =
            CardQueryUseCase(
                cardRepository = appComponent.createCardRepository(),
            ),
            cardDetailUseCase =
            Card(
                cardRepository = appComponent.createCardRepository(),
            ),
        ) as T
    }
}
