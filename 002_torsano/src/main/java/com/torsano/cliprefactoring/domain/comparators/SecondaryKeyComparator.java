/*
 * Orders ClipEntity objects by the delegate BaseComparator first and consults secondarySortKey
 * only when the delegate reports a tie.
 */
package com.torsano.cliprefactoring.domain.comparators;

import java.util.Comparator;

import com.torsano.cliprefactoring.data.cache.model.ClipEntity;

import kotlin.comparisons.ComparisonsKt;

public final class SecondaryKeyComparator implements Comparator {
    public final BaseComparator delegate;

    public SecondaryKeyComparator(BaseComparator baseComparator) {
        this.delegate = baseComparator;
    }

    @Override
    public final int compare(final Object o1, final Object o2) {
        int result = this.delegate.compare(o1, o2);

        if (result == 0) {
            // Both arguments must be ClipEntity. compareValues puts a null key before any non-null
            // key; for example, a delegate tie with keys 1 and 2 gives a negative result.
            return ComparisonsKt.compareValues(((ClipEntity) o1).secondarySortKey, ((ClipEntity) o2).secondarySortKey);
        } else {
            return result;
        }
    }
}
