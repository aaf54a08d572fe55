/*
 * Wraps the collection fixtures from CardCollectionUiModelPreviewProvider in CardCollectionUiState
 * values, so previews cover the loading, error and loaded screens.
 */
package com.torsano.ui.compose.components.cards.previews

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.torsano.ui.compose.components.cards.CardCollectionUiState

internal class CardCollectionUiStatePreviewProvider : PreviewParameterProvider<CardCollectionUiState> {
    override val values: Sequence<CardCollectionUiState>
        get() = states

    /**
     * Has no initializer, so the init block below must assign it on every path or Kotlin will not
     * compile the class.
     */
    private val states: Sequence<CardCollectionUiState>

    init {
        // Sets only isLoading; every other field keeps its constructor default.
        val loading = CardCollectionUiState(isLoading = true)

        // Carries an error message and no cardCollection.
        val error = CardCollectionUiState(
            isLoading = false,
            error = "Failed to load card collection"
        )

        val empty = CardCollectionUiState(
            isLoading = false,
            cardCollection = CardCollectionUiModelPreviewProvider.emptyCollection
        )

        val single = CardCollectionUiState(
            isLoading = false,
            cardCollection = CardCollectionUiModelPreviewProvider.singleCardCollection
        )

        val threeByFour = CardCollectionUiState(
            isLoading = false,
            cardCollection = CardCollectionUiModelPreviewProvider.threeByFourCardCollection
        )

        val multiple = CardCollectionUiState(
            isLoading = false,
            cardCollection = CardCollectionUiModelPreviewProvider.multipleCardCollection
        )

        // The loaded states range from an empty collection up to two cards.
        states = sequenceOf(
            loading,
            error,
            empty,
            single,
            threeByFour,
            multiple
        )
    }
}
