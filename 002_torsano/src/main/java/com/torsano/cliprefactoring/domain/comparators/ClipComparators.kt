/*
 * Orders for the clips of a feed: FEED_ORDER by sortOrder; VIEWED_ORDER puts clips not yet viewed
 * before viewed ones, each group by sortOrder.
 */
package com.torsano.cliprefactoring.domain.comparators

import com.torsano.cliprefactoring.data.cache.model.ClipEntity

internal object ClipComparators {
    val FEED_ORDER: Comparator<ClipEntity> = compareBy { it.sortOrder }

    val VIEWED_ORDER: Comparator<ClipEntity> = compareBy<ClipEntity> { it.isViewed }.thenBy { it.sortOrder }
}
