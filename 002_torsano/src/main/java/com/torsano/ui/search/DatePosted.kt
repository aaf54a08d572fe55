/*
 * The "date posted" search filter: how far back results may go, each with the time window string
 * sent to the search endpoints.
 */
package com.torsano.ui.search

import androidx.annotation.Keep

@Keep
enum class DatePosted(val value: String) {
    ALL("all"),
    PAST_24_HOURS("day"),
    LAST_WEEK("week"),
    LAST_MONTH("month"),
    LAST_YEAR("year"),
}
