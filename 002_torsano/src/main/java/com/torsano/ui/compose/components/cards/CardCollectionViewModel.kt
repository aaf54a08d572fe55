/*
 * The state behind one StorytellerCard: loads its collection through SortCardsUseCase into
 * CardCollectionUiState, marks cards viewed and tapped in the card cache, reports CARD_VIEWED and
 * CARD_TAPPED, and hands a tapped card's action to the ActionManager.
 */
package com.torsano.ui.compose.components.cards

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torsano.data.platform.BaseLogger
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.settings.theme.ThemeSettingsProvider
import com.torsano.domain.usecases.analytics.AnalyticsTracker
import com.torsano.domain.usecases.analytics.CardAnalyticsPayloadFactory
import com.torsano.domain.usecases.card.AddSelectedCardsUseCase
import com.torsano.domain.usecases.card.AddViewedCardsUseCase
import com.torsano.domain.usecases.card.SortCardsUseCase
import com.torsano.ui.ContextThemeResolver
import com.torsano.ui.compose.components.cards.exoplayerfactory.CardExoPlayerFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Built by CardCollectionViewModelFactory from the card component. cardExoPlayerFactory,
 * contextThemeResolver and actionManager are public because the composable uses them directly.
 */
internal class CardCollectionViewModel(
    val cardExoPlayerFactory: CardExoPlayerFactory,
    val contextThemeResolver: ContextThemeResolver,
    private val audioFocusManager: CardAudioFocusManager,
    private val audioSessionManager: CardAudioSessionManager,
    private val logger: BaseLogger,
    val actionManager: ActionManager,
    private val cardId: String,
    private val extras: Map<String, String>?,
    private val cardViewDelegate: StorytellerCardViewDelegate?,
    private val sortCardsUseCase: SortCardsUseCase,
    private val themeSettingsProvider: ThemeSettingsProvider,
    private val cardAnalyticsPayloadFactory: CardAnalyticsPayloadFactory,
    private val addSelectedCardsUseCase: AddSelectedCardsUseCase,
    private val addViewedCardsUseCase: AddViewedCardsUseCase,
) : ViewModel() {

    /**
     * The only state. Readers get the read-only view.
     */
    private val mutableUiState = MutableStateFlow(CardCollectionUiState())
    val uiState: StateFlow<CardCollectionUiState> = mutableUiState.asStateFlow()

    /** Loads the collection; a failure or an unknown collection leaves an error and no cards. */
    fun loadCards() {
        // Set before the launch so the loader shows at once. The previous collection and error
        // stay until the result arrives. Each call launches its own load, and whichever finishes
        // last writes the state.
        mutableUiState.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            // A thrown failure is logged as a warning and then treated like a null result.
            val result = runCatching { sortCardsUseCase.sortCards(cardId) }
            result.exceptionOrNull()?.let { logger.logW("Cards $cardId failed to load: $it") }
            val collection = result.getOrNull()
            // error is set exactly when no collection came back, and cardCollection is cleared in
            // that case.
            mutableUiState.update {
                it.copy(
                    isLoading = false,
                    error = if (collection == null) "Card collection $cardId could not be loaded" else null,
                    cardCollection = collection?.toUiModel(),
                )
            }
        }
    }

    /** A card shown for the first time since it was loaded is marked viewed and reported. */
    fun onCardViewed(card: CardUiModel) {
        if (card.interactionStatus.viewed) return
        // The flag is set on this model before the use case runs, so a repeat call returns early.
        // A reload builds new models through toUiModel.
        card.interactionStatus = card.interactionStatus.copy(viewed = true)
        addViewedCardsUseCase.addToViewedCards(setOf(card.id))
        track(StorytellerUserActivity.EventType.CARD_VIEWED, card)
    }

    /** Marks the card tapped, reports it and performs its action, showing the loader meanwhile. */
    fun onCardClick(activity: Activity, card: CardUiModel) {
        // Selection and the tap event are recorded even when the card has no action; the early
        // return only skips the action.
        addSelectedCardsUseCase.addToSelectedCards(setOf(card.id))
        track(StorytellerUserActivity.EventType.CARD_TAPPED, card)
        val action = card.action ?: return
        viewModelScope.launch {
            // The flag is cleared in finally, so the loader also goes away if handleAction throws
            // or the coroutine is cancelled.
            mutableUiState.update { it.copy(isActionContentLoading = true) }
            try {
                actionManager.handleAction(activity, ActionWrapper.Card(action, extras))
            } finally {
                mutableUiState.update { it.copy(isActionContentLoading = false) }
            }
        }
    }

    private fun track(type: StorytellerUserActivity.EventType, card: CardUiModel) {
        // Nothing is reported before a collection has loaded. indexOf uses equals and gives -1 for
        // a card that is not in the current collection.
        val collection = uiState.value.cardCollection ?: return
        val payload = CardAnalyticsPayloadFactory.buildPayload(
            card, collection.cards.indexOf(card), collection.categories, collection.categoryDetails, collection.id, null,
        )
        (cardAnalyticsPayloadFactory.cardAnalyticsUseCases as AnalyticsTracker).track(
            StorytellerUserActivity(
                eventType = type,
                contentId = payload.cardId,
                contentIndex = payload.cardIndex,
                collectionId = payload.cardCollectionId,
                actionType = payload.cardActionType,
                actionUrl = payload.cardActionUrl,
                categories = payload.categories,
                hasButton = payload.hasButton,
                isLive = payload.isLive,
                extraProperties = extras,
            )
        )
    }

    /**
     * The action manager is closed when the view model's owner clears it.
     */
    override fun onCleared() {
        actionManager.close()
    }
}
