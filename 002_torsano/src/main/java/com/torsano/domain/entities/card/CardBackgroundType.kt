/*
 * Lists which kind of background a card uses, named Asset, Playcard or Book in serialized data;
 * NONE stands for a card that has none.
 */
package com.torsano.domain.entities.card

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class CardBackgroundType {
    @SerialName("Asset")
    ASSET,
    @SerialName("Playcard")
    PLAYCARD,
    @SerialName("Book")
    BOOK,
    // A card that came without a background.
    NONE
}
