/*
 * Orders category destinations only by whether each externalId equals the clip key's categoryId.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.cliprefactoring.domain.model.clip.ClipCategoryDestination
import com.torsano.cliprefactoring.domain.model.clip.ClipKey

/**
 * Orders category destinations so that the one matching [key]'s category comes last.
 */
class CategoryDestinationComparator(
    private val key: ClipKey,
) : Comparator<ClipCategoryDestination> {
    /**
     * compareValues on Booleans puts false before true, so non-matching destinations sort first
     * and the match sorts last; two matches or two non-matches compare as 0, and a stable sort
     * keeps their original order.
     */
    override fun compare(
        o1: ClipCategoryDestination,
        o2: ClipCategoryDestination,
    ): Int = compareValues(o1.externalId == key.categoryId, o2.externalId == key.categoryId)
}
