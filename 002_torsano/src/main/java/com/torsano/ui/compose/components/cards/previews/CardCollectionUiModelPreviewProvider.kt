/*
 * Builds fixed CardCollectionUiModel fixtures and hands them to Compose preview tooling, which
 * renders one preview for each element of values. The fixtures live in the companion so that other
 * preview providers can read them by name. Their cards come from the CardModelPreviewProvider
 * companion, so that companion is initialized as soon as any fixture here is read. The instance
 * sequence chooses which fixtures this provider exposes itself.
 */
package com.torsano.ui.compose.components.cards.previews

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.card.CardOrdering
import com.torsano.ui.compose.components.cards.CardCollectionUiModel
import kotlinx.collections.immutable.persistentListOf

internal class CardCollectionUiModelPreviewProvider : PreviewParameterProvider<CardCollectionUiModel> {
    /**
     * Returns the same sequence on every read; since sequenceOf keeps its arguments, tooling can
     * iterate it more than once.
     */
    override val values: Sequence<CardCollectionUiModel>
        get() = previewModels

    companion object {
        /**
         * An empty cards list with null category data, for a collection that has nothing to lay
         * out and no categories to show.
         */
        val emptyCollection = CardCollectionUiModel(
            id = "empty-collection",
            title = "Empty Collection",
            categoryIds = null,
            categories = null,
            cards = persistentListOf(),
            cardOrdering = CardOrdering.STATIC
        )

        /**
         * One card with two categories, where categoryIds and categories hold two entries each in
         * the same order.
         */
        val singleCardCollection = CardCollectionUiModel(
            id = "single-card-collection",
            title = "Single Card Collection",
            categoryIds = persistentListOf("sports", "news"),
            categories = persistentListOf(
                StorytellerCategory(
                    name = "Sports",
                ),
                StorytellerCategory(
                    name = "News",
                )
            ),
            cards = persistentListOf(CardModelPreviewProvider.cardUiModelPreview1),
            cardOrdering = CardOrdering.STATIC
        )

        /**
         * Two cards in the order cardUiModelPreview2 then cardUiModelPreview1, so a 16:9 card
         * comes before a 1:1 card in the same collection.
         */
        val multipleCardCollection = CardCollectionUiModel(
            id = "multi-card-collection",
            title = "Multiple Cards Collection",
            categoryIds = persistentListOf("entertainment", "music"),
            categories = persistentListOf(
                StorytellerCategory(
                    name = "Entertainment",
                ),
                StorytellerCategory(
                    name = "Music",
                )
            ),
            cards = persistentListOf(CardModelPreviewProvider.cardUiModelPreview2, CardModelPreviewProvider.cardUiModelPreview1),
            cardOrdering = CardOrdering.STATIC
        )

        /**
         * A single RATIO_3_4 card, which gives the portrait ratio a collection preview of its own.
         */
        val threeByFourCardCollection = CardCollectionUiModel(
            id = "three-by-four-card-collection",
            title = "3:4 Cards Collection",
            categoryIds = persistentListOf("nba", "featured"),
            categories = persistentListOf(
                StorytellerCategory(
                    name = "NBA",
                ),
                StorytellerCategory(
                    name = "Featured",
                )
            ),
            cards = persistentListOf(CardModelPreviewProvider.cardUiModelPreview3x4),
            cardOrdering = CardOrdering.STATIC
        )

        /**
         * Wraps the card whose theme uses TextLengthMode.RESIZE with very long texts, and reuses
         * the same category pair as multipleCardCollection.
         */
        val resizeTextCardCollection = CardCollectionUiModel(
            id = "multi-card-collection",
            title = "Resize Text Card Collection",
            categoryIds = persistentListOf("entertainment", "music"),
            categories = persistentListOf(
                StorytellerCategory(
                    name = "Entertainment",
                ),
                StorytellerCategory(
                    name = "Music",
                )
            ),
            cards = persistentListOf(CardModelPreviewProvider.resizeTextCardUiModelPreview),
            cardOrdering = CardOrdering.STATIC
        )

        /**
         * Category lists are empty but not null, unlike emptyCollection, and hold the only card
         * that has a VIDEO background.
         */
        val cardVideosCollection = CardCollectionUiModel(
            id = "multi-card-video-collection",
            title = "Cards Video Collection",
            categoryIds = persistentListOf(),
            categories = persistentListOf(),
            cards = persistentListOf(CardModelPreviewProvider.cardUiVideoPreview1),
            cardOrdering = CardOrdering.STATIC
        )

        /**
         * Holds the card whose button has both a background color and a border color.
         */
        val clientCardCollection = CardCollectionUiModel(
            id = "client-card-collection",
            title = "Client Cards Collection",
            categoryIds = persistentListOf("entertainment", "music"),
            categories = persistentListOf(
                StorytellerCategory(
                    name = "Entertainment",
                ),
                StorytellerCategory(
                    name = "Music",
                )
            ),
            cards = persistentListOf(CardModelPreviewProvider.clientCardUiPreview),
            cardOrdering = CardOrdering.STATIC
        )
    }

    /**
     * Previews appear in this order. The companion fixtures are always set before this instance
     * property is built, because companion properties are initialized when the class is first
     * loaded.
     */
    private val previewModels = sequenceOf(
        emptyCollection,
        singleCardCollection,
        threeByFourCardCollection,
        multipleCardCollection,
        resizeTextCardCollection,
        cardVideosCollection
    )
}
