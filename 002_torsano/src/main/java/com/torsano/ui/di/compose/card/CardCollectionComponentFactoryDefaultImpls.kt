/*
 * Builds a card collection's component, a CardComponent, under the given Storyteller component
 * from a collection id, optional attributes and an optional card delegate.
 */
package com.torsano.ui.di.compose.card

import com.torsano.ui.compose.components.cards.StorytellerCardViewDelegate
import com.torsano.ui.di.CardComponent
import com.torsano.ui.di.StorytellerComponent
import dagger.internal.Preconditions

internal object CardCollectionComponentFactoryDefaultImpls {
  public fun create(
    parent: StorytellerComponent,
    story: String,
    attributes: Map<String, Any?>?,
    delegate: StorytellerCardViewDelegate? = null,
  ): CardComponentApi {
    Preconditions.checkNotNull(story)
    return CardComponent(parent, story, attributes, delegate)
  }
}
