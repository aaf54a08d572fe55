/*
 * Pairs a CardBehaviorModel with the CardStyleModel, forming the theme a CardCollectionModel
 * carries.
 */
package com.torsano.domain.entities.card

data class CardThemeModel(val behavior: CardBehaviorModel, val style: CardStyleModel)
