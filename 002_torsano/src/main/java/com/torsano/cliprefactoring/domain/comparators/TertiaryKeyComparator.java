/*
 * Orders ClipEntity objects with the secondary comparator chain and falls back to tertiarySortKey
 * only when both earlier keys tie.
 */
package com.torsano.cliprefactoring.domain.comparators;

import java.util.Comparator;

import com.torsano.cliprefactoring.data.cache.model.ClipEntity;

import kotlin.comparisons.ComparisonsKt;

public final class TertiaryKeyComparator implements Comparator {
    public final SecondaryKeyComparator delegate;

    public TertiaryKeyComparator(SecondaryKeyComparator secondaryKeyComparator) {
        this.delegate = secondaryKeyComparator;
    }

    @Override
    public final int compare(final Object o1, final Object o2) {
        int result = this.delegate.compare(o1, o2);

        if (result == 0) {
            // This step is reached only when BaseComparator and secondarySortKey both tie. A null
            // tertiary key sorts first, and keys 5 and 3 give a positive result.
            return ComparisonsKt.compareValues(((ClipEntity) o1).tertiarySortKey, ((ClipEntity) o2).tertiarySortKey);
        } else {
            return result;
        }
    }
}
