/*
 * Counts the distinct content pages shown since the data scope began; PageAdCollector advances it
 * and AdPlacementChecker reads it to decide when a between-pages ad is due.
 */
package com.torsano.data

class BetweenStoryPagesAdsCounter {
    var count: Int = 0
    var lastPageId: String? = null
}
