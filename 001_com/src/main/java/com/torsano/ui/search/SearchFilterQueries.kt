/*
 * Joins content type and date posted into parameters; sort order is left out.
 */
package com.torsano.ui.search

/**
 * Builds the query parameters for this [SearchFilter].
 */
fun SearchFilter.toQueryString(): String =
  buildString {
    append("contentType=")
    append(contentType.serializedValue)
    append("&datePosted=")
    append(datePosted.value)
  }
