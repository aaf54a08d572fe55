/*
 * Maps a domain CardCollectionModel to its UI model. The JvmName fixes the name of the Java facade
 * class.
 */
@file:JvmName("CardCollectionUiModelKt")

package com.torsano.ui.compose.components.cards

import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.card.CardCollectionModel
import kotlinx.collections.immutable.toPersistentList

/**
 * Every card is converted with the collection's own theme, so all of its cards share one theme.
 * Null category lists stay null rather than becoming empty, and audioBehavior passes through
 * unchanged.
 */
internal fun CardCollectionModel.toUiModel(
    audioBehavior: CardAudioBehavior = CardAudioBehavior(),
): CardCollectionUiModel {
    return CardCollectionUiModel(
        id = id,
        name = name,
        categories = categories?.filterIsInstance<String>()?.toPersistentList(),
        categoryDetails = categoryDetails?.filterIsInstance<StorytellerCategory>()?.toPersistentList(),
        cards = cards
            .map { card ->
                card.toUiModel(
                    theme = theme,
                )
            }
            .toPersistentList(),
        orderingMode = orderingMode,
        audioBehavior = audioBehavior,
    )
}
