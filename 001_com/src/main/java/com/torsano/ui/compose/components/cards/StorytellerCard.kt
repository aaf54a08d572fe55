/*
 * Renders a card collection by handing the data model, modifier, optional delegate and a reload
 * state holder to CardCollection. The default holder is remembered per collection id. Recomposing
 * with the same id keeps the holder and any pending reload, while a new id yields a fresh holder
 * with no reload pending.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Creates a [StorytellerCardState] that is recreated whenever [key] changes.
 *
 * @param key Value that, when changed, yields a fresh state instance
 */
@Composable
public fun rememberStorytellerCardState(key: Any? = null): StorytellerCardState =
    remember(key) { StorytellerCardState() }

/**
 * Composable function that renders a Storyteller card collection.
 *
 * @param dataModel The data model describing the card collection to display
 * @param modifier Optional [Modifier] to apply to the composable
 * @param state State holder used to control reloads; by default remembered per collection id
 * @param viewDelegate Optional delegate that receives callbacks from the card view
 */
@Composable
public fun StorytellerCard(
    dataModel: StorytellerCardDataModel,
    modifier: Modifier = Modifier,
    state: StorytellerCardState? = rememberStorytellerCardState(key = dataModel.collectionId),
    viewDelegate: StorytellerCardViewDelegate? = null
) {
    // state is nullable, so a caller can pass null explicitly instead of taking the default
    // holder; the value is forwarded as is.
    CardCollection(
        dataModel = dataModel,
        state = state,
        modifier = modifier,
        viewDelegate = viewDelegate
    )
}
