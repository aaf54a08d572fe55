/*
 * Turns the remote card collection DTO into the domain CardCollectionModel and replaces missing
 * fields with fixed defaults, so the model carries no nulls for them. getCardCollection reads only
 * from the remote data source. A null remote result gives null, and any other result always yields
 * a complete model.
 */
package com.torsano.remote.card

import com.torsano.domain.entities.card.CardAspectRatioType
import com.torsano.domain.entities.card.CardBackgroundModel
import com.torsano.domain.entities.card.CardBackgroundType
import com.torsano.domain.entities.card.CardCollectionModel
import com.torsano.domain.entities.card.CardInteractionStatus
import com.torsano.domain.entities.card.CardModel
import com.torsano.domain.entities.card.CardOrdering
import com.torsano.domain.entities.card.CardThemeModel
import com.torsano.domain.repository.CardRepository
import com.torsano.remote.dtos.card.CardBehaviorDto
import com.torsano.remote.dtos.card.CardBehaviorMapper
import com.torsano.remote.dtos.card.CardStyleDto
import com.torsano.remote.dtos.card.CardStyleMapper

internal class CardRepositoryImpl(
    private val cardRemoteDataSource: CardRemoteDataSource,
    internal val cardCacheDataSource: CardCacheDataSource,
) : CardRepository {

    override suspend fun getCardCollection(id: String): CardCollectionModel? {
        return cardRemoteDataSource.getCards(id)?.let { cardCollectionDTO ->
            val categoryDetails = cardCollectionDTO.categoryDetails?.map {
                it.toStorytellerCategory()
            } ?: emptyList()
            // Cards with missing fields still map: missing flags become false, a missing aspect
            // ratio becomes SQUARE, and a missing background becomes type NONE with no URLs.
            val cards = cardCollectionDTO.cards?.map { cardDTO ->
                val cardBackgroundModel =
                    cardDTO.background?.let {
                        // A background that has no type still becomes NONE but keeps its asset and
                        // playcard URLs.
                        CardBackgroundModel(
                            type = it.type ?: CardBackgroundType.NONE,
                            assetUrl = it.assetUrl,
                            playcardUrl = it.playcardUrl,
                        )
                    } ?: CardBackgroundModel(type = CardBackgroundType.NONE, assetUrl = null, playcardUrl = null)

                CardModel(
                    id = cardDTO.id ?: "",
                    title = cardDTO.displayTitle,
                    subtitle = cardDTO.subtitle,
                    background = cardBackgroundModel,
                    aspectRatio = cardDTO.aspectRatio ?: CardAspectRatioType.SQUARE,
                    textOverContent = cardDTO.textOverContent ?: false,
                    action = cardDTO.action?.toAction(false),
                    buttonText = cardDTO.buttonText,
                    interactionStatus = cardDTO.interactionStatus?.let {
                        // A status with only viewed=true gives viewed=true and tapped=false; a
                        // card with no status at all gets both false. The tapped flag is kept as liked.
                        CardInteractionStatus(
                            viewed = it.viewed ?: false,
                            liked = it.tapped ?: false,
                        )
                    } ?: CardInteractionStatus(viewed = false, liked = false),
                    isPinned = cardDTO.isPinned ?: false,
                    isLive = cardDTO.isLive ?: false,
                    hasAudio = cardDTO.hasAudio,
                )
            } ?: emptyList()
            val ordering = cardCollectionDTO.ordering ?: CardOrdering.MANUAL
            // Without a theme, the mappers receive default-constructed behavior and style DTOs, so
            // the model gets whatever those mappers derive from empty DTOs instead of a null
            // theme.
            val theme = cardCollectionDTO.theme?.let { theme ->
                CardThemeModel(
                    behavior = CardBehaviorMapper.toCardBehavior(theme.behavior),
                    style = CardStyleMapper.toCardStyle(theme.style),
                )
            } ?: CardThemeModel(
                behavior = CardBehaviorMapper.toCardBehavior(CardBehaviorDto()),
                style = CardStyleMapper.toCardStyle(CardStyleDto()),
            )
            // A missing id or name becomes an empty string, while categories pass through as
            // received.
            CardCollectionModel(
                id = cardCollectionDTO.id ?: "",
                name = cardCollectionDTO.name ?: "",
                categories = cardCollectionDTO.categories,
                categoryDetails = categoryDetails,
                cards = cards,
                orderingMode = ordering,
                theme = theme,
            )
        }
    }
}
