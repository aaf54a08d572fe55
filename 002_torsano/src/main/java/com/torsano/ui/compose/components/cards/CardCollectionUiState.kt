/*
 * Screen state for a card collection. The defaults describe the initial state: loading, with no
 * data.
 */
package com.torsano.ui.compose.components.cards

internal data class CardCollectionUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val cardCollection: CardCollectionUiModel? = null,
    val isActionContentLoading: Boolean = false,
) {
    /**
     * Derived only from error and independent of isLoading, so both can be true at once.
     */
    val isError: Boolean
        get() = error != null
}
