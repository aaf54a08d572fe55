/*
 * Declares Retrofit suspend endpoints for search suggestions and story search. The story search
 * sends sorting, order, time window and an optional user id as query parameters.
 */
package com.torsano.remote.search

import com.torsano.remote.dtos.StoryRowDto
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

internal interface SearchApi {

    @GET("/api/app/search/suggestions")
    suspend fun searchSuggestions(
        @Query("query") query: String
    ): List<String>?

    @GET("/api/app/search/stories")
    suspend fun searchStories(
        @Query("query") query: String,
        @Query("sorting") sorting: String,
        @Query("order") order: String,
        @Query("timeWindow") timeWindow: String,
        @QueryMap userAttributes: Map<String, String>,
        @Query("userId") userId: String?
    ): StoryRowDto?
}
