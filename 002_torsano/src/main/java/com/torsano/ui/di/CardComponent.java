/*
 * Per-card dependency scope that keeps the parent component, card id, extras map and view delegate
 * passed in, and owns one lazily built card binding.
 */
package com.torsano.ui.di;

import com.torsano.ui.DiConstants;
import com.torsano.ui.compose.components.cards.StorytellerCardViewDelegate;
import com.torsano.ui.di.compose.card.CardComponentApi;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import java.util.Map;

public final class CardComponent implements CardComponentApi {
  public final StorytellerComponent parent;

  public final String cardId;

  public final Map extras;

  public final StorytellerCardViewDelegate cardViewDelegate;

  public final Provider cardProvider;

  public CardComponent(
      StorytellerComponent parent,
      String cardId,
      Map extras,
      StorytellerCardViewDelegate cardViewDelegate) {
    this.parent = parent;
    this.cardId = cardId;
    this.extras = extras;
    this.cardViewDelegate = cardViewDelegate;
    // DoubleCheck makes DiConstants.INSTANCE produce its value once, on the first get, and return
    // that same value for the rest of this component's life.
    cardProvider = DoubleCheck.provider(DiConstants.INSTANCE);
  }
}
