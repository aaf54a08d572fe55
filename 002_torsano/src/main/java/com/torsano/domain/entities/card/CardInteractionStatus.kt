/*
 * What the user has done with a card so far: whether it was viewed and whether it was liked.
 */
package com.torsano.domain.entities.card

data class CardInteractionStatus(
    val viewed: Boolean,
    val liked: Boolean,
)
