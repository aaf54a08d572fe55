/*
 * Produces the form contentType=X&datePosted=Y, always in that order, from the enums'
 * serializedValue and value.
 */
package com.torsano.ui.search

/**
 * Converts the [SearchFilter] into a URL query string containing only
 * `contentType` and `datePosted`.
 */
fun SearchFilter.toQueryString(): String {
    val query = buildString {
        append("contentType=${contentType.serializedValue}")
        // The separator sits only before datePosted, so the string never starts or ends with &.
        append("&datePosted=${datePosted.value}")
    }
    return query
}
