/*
 * Direction of the search result ordering, with the string sent to the search endpoints.
 */
package com.torsano.ui.search

import androidx.annotation.Keep

@Keep
enum class FilterScope(val value: String) {
    ASCENDING("asc"),
    DESCENDING("desc"),
}
