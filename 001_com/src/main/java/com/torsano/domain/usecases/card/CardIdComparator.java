/*
 * Orders cards by a base comparator, consulting the primary sort key only on a tie.
 */
package com.torsano.domain.usecases.card;

import com.torsano.domain.entities.card.Card;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class CardIdComparator implements Comparator<Card> {
  public final CardIdBaseComparator baseComparator;

  public CardIdComparator(CardIdBaseComparator baseComparator) {
    this.baseComparator = baseComparator;
  }

  // Ties of the base comparator are broken by the primary sort key.
  @Override
  public final int compare(Card first, Card second) {
    int compare;
    // A nonzero base result returns unchanged; on 0, compareValues ranks a null key first, and
    // primaries 3 and 7 give a negative value.
    if ((compare = baseComparator.compare(first, second)) == 0) {
      compare = ComparisonsKt.compareValues(first.sortKey.primary, second.sortKey.primary);
    }
    return compare;
  }
}
