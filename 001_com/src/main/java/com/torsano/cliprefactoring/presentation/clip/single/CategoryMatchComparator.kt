/*
 * Orders category destinations by whether their externalId equals the clip key's categoryId. Since
 * false sorts before true, an ascending sort puts the matching destinations last.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.cliprefactoring.domain.model.clip.ClipCategoryDestination
import com.torsano.cliprefactoring.domain.model.clip.ClipKey

class CategoryMatchComparator(
    private val clipKey: ClipKey,
) : Comparator<ClipCategoryDestination> {
    override fun compare(o1: ClipCategoryDestination, o2: ClipCategoryDestination): Int {
        return compareValues(o1.externalId == clipKey.categoryId, o2.externalId == clipKey.categoryId
        )
    }
}
