/*
 * Builds a CardCollectionComponent as a CardComponent from a story id, optional attributes and an
 * optional card delegate, and passes null as the first constructor argument.
 */
package com.torsano.ui.di.compose.card

import com.torsano.ui.compose.components.cards.StorytellerCardViewDelegate
import com.torsano.ui.di.CardComponent
import dagger.internal.Preconditions

public object CardCollectionComponentFactoryDefaultImpls {
  public fun create(
    factory: CardCollectionComponent.Factory,
    story: String,
    attributes: Map<String, Any?>?,
    delegate: StorytellerCardViewDelegate? = null,
  ): CardCollectionComponent {
    Preconditions.checkNotNull(story)
    return CardComponent(null, story, attributes, delegate)
  }
}
