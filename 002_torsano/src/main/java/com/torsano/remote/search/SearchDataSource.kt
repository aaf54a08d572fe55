/*
 * Holds the search API service for search data loading.
 */
package com.torsano.remote.search

class SearchDataSource(
    val searchApiService: SearchApi
)
