/*
 * Holds shared comparator instances created once when the class loads; sortComparator chains
 * BaseComparator, secondarySortKey and tertiarySortKey.
 */
package com.torsano.cliprefactoring.domain.comparators;

public abstract class Comparators {
    public final static DefaultComparator primaryComparator;
    public final static TertiaryKeyComparator sortComparator;

    static {
        // DefaultComparator stands apart from the chain below.
        primaryComparator = new DefaultComparator();
        sortComparator = new TertiaryKeyComparator(
                new SecondaryKeyComparator(
                        new BaseComparator()
                )
        );
    }
}
