/*
 * Lists the result sort orders, each with the string used when the choice is serialized.
 */
package com.torsano.ui.search

import androidx.annotation.Keep

@Keep
enum class SortOrder(val serializedValue: String) {
    RELEVANCE("relevance"),
    DATE("published"),
    LIKES("likeCount"),
    SHARES("shareCount"),
    ;

    companion object {
        const val THROTTLE_DELAY = 200L
    }
}
