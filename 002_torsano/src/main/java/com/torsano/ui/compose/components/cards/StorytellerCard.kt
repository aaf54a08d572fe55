/*
 * Defines the public card composable, which passes its data model, modifier, state and delegate
 * unchanged to CardCollection, and a helper that remembers one StorytellerCardState per key.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * remember(key) keeps the same state object across recompositions while key stays equal and builds
 * a new one when it changes, so by default a new collectionId gets a fresh state.
 */
@Composable
fun rememberStorytellerCardState(
    key: Any? = null,
): StorytellerCardState {
    return remember(key) { StorytellerCardState() }
}

/**
 * A composable card collection view for the collection given by [dataModel]
 *
 * @param dataModel - The data model defining the card's collection ID and optional context
 * @param modifier - The modifier to be applied to the card collection
 * @param state - The state object for this card. If not provided, a default state is created using
 * [dataModel.collectionId] as the key
 * @param delegate - Optional delegate for receiving card view events
 */
@Composable
fun StorytellerCard(
    dataModel: StorytellerCardDataModel,
    modifier: Modifier = Modifier,
    state: StorytellerCardState? = rememberStorytellerCardState(key = dataModel.collectionId),
    delegate: StorytellerCardViewDelegate? = null,
) {
    CardCollection(
        dataModel = dataModel,
        modifier = modifier,
        state = state,
        delegate = delegate,
    )
}
