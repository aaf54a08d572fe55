package com.torsano.domain.entities.card

/**
 * @property type The type of the background. The value of this property determines which of _assetUrl_ and _playcardUrl_ is used.
 * @property assetUrl If _type_ is "Asset", the URL of the asset to use as the background.
 * @property playcardUrl If _type_ is "Playcard", the URL of the Playcard to use as the background.
 */
data class CardBackgroundModel(val type: CardBackgroundType, val assetUrl: String?, val playcardUrl: String?)
