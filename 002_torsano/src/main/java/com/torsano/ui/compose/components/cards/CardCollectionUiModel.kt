/*
 * Immutable UI form of a card collection. The category lists may be null when absent, cards is
 * always present, and audioBehavior defaults to a fresh CardAudioBehavior.
 */
package com.torsano.ui.compose.components.cards

import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.card.CardOrdering
import kotlinx.collections.immutable.PersistentList

internal data class CardCollectionUiModel(
    val id: String,
    val name: String,
    val categories: PersistentList<String>?,
    val categoryDetails: PersistentList<StorytellerCategory>?,
    val cards: PersistentList<CardUiModel>,
    val orderingMode: CardOrdering,
    val audioBehavior: CardAudioBehavior = CardAudioBehavior(),
)
