package com.torsano.ui.compose.components.cards

/**
 * Data model for configuring a Storyteller card view
 *
 * @param collectionId - The collection the card view should load stories from
 * @param context - Optional context values
 */
data class StorytellerCardDataModel(
    val collectionId: String,
    val context: Map<String, String>? = null,
)
