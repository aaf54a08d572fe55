/*
 * Holds the search API service for search data loading.
 */
package com.torsano.remote.search

internal class SearchDataSource(
    val searchApiService: SearchApi
)
