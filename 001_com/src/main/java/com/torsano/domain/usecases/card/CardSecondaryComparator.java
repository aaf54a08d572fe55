/*
 * Orders cards by a base comparator, falling back to the secondary sort key on ties.
 */
package com.torsano.domain.usecases.card;

import com.torsano.domain.entities.card.Card;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class CardSecondaryComparator implements Comparator<Card> {
  public final CardSecondaryBaseComparator baseComparator;

  public CardSecondaryComparator(CardSecondaryBaseComparator baseComparator) {
    this.baseComparator = baseComparator;
  }

  // Ties of the base comparator are broken by the secondary sort key.
  @Override
  public final int compare(Card first, Card second) {
    int compare;
    // A nonzero base result wins without reading the keys; on a tie, secondaries 5 and 2 give a
    // positive value and a null key sorts first.
    if ((compare = baseComparator.compare(first, second)) == 0) {
      compare = ComparisonsKt.compareValues(first.sortKey.secondary, second.sortKey.secondary);
    }
    return compare;
  }
}
