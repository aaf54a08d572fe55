/*
 * Declares the SDK's HTTP endpoints as a Retrofit interface whose implementation Retrofit
 * generates. The suspend calls return ApiResponse wrappers for coroutines, and recordActivityBulk
 * alone returns a Call that the caller must execute. Retrofit omits any query argument that is
 * null, so the optional userId and filters are sent only when given.
 */
package com.torsano.remote.api

import androidx.annotation.WorkerThread
import com.torsano.data.stories.UserActivityDto
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.remote.common.ApiResponse
import com.torsano.remote.dtos.CountDto
import com.torsano.remote.dtos.PollDto
import com.torsano.remote.dtos.StoryDto
import com.torsano.remote.dtos.StoryRowDto
import com.torsano.remote.dtos.StorytellerAdDto
import com.torsano.remote.dtos.TriviaQuizDto
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

internal interface StorytellerApi {

    /**
     * Each userAttributes entry becomes its own query parameter, so {tier=gold} adds tier=gold
     * beside categories and userId.
     */
    @GET("/api/app/story/stories/default")
    suspend fun fetchDefaultStoryRow(
        @Query("categories") categories: String? = null,
        @QueryMap userAttributes: Map<String, String>,
        @Query("userId") userId: String? = null,
    ): ApiResponse<StoryRowDto>

    /**
     * Retrofit URL-encodes the id into the path segment.
     */
    @GET("/api/UserActivity/{externalUserId}")
    suspend fun getUserActivity(
        @Path("externalUserId") userId: String,
    ): ApiResponse<UserActivityDto>

    /**
     * The Call sends nothing until it is executed. The annotation marks it for worker threads,
     * where a blocking execute() is allowed, and Void discards the response body.
     */
    @POST("/api/app/activity/recordActivity/bulk")
    @WorkerThread
    fun recordActivityBulk(
        @Body userActivity: List<StorytellerUserActivity>
    ): Call<Void>

    /**
     * A Set query repeats the parameter once per element, so {a, b} sends
     * engagementUnits=a&engagementUnits=b, and an empty set sends none.
     */
    @GET("/api/app/polls")
    suspend fun fetchPolls(
        @Query("engagementUnits") ids: Set<String>,
        @Query("userId") userId: String? = null,
    ): ApiResponse<List<PollDto>>

    /**
     * Sends engagementUnits the same way as fetchPolls.
     */
    @GET("/api/app/triviaQuizzes")
    suspend fun fetchTriviaQuizzes(
        @Query("engagementUnits") ids: Set<String>,
        @Query("userId") userId: String? = null,
    ): ApiResponse<List<TriviaQuizDto>>

    @GET("/api/app/story/stories/{storyId}")
    suspend fun fetchStory(
        @Path("storyId") storyId: String,
        @Query("userId") userId: String? = null,
    ): ApiResponse<StoryDto>

    /**
     * Without a leading slash, this path resolves against the base URL's own path rather than the
     * host root.
     */
    @GET("api/app/story/stories/externalId/{externalId}")
    suspend fun fetchStoryByExternalId(
        @Path("externalId") externalId: String,
        @Query("userId") userId: String? = null,
    ): ApiResponse<StoryDto>

    @GET("/api/app/story/stories/pages/{pageId}/story")
    suspend fun fetchStoryByPageId(
        @Path("pageId") pageId: String,
        @Query("userId") userId: String? = null,
    ): ApiResponse<StoryDto>

    /**
     * Each list element is sent as its own repeated parameter.
     */
    @GET("api/app/ads/clips")
    suspend fun fetchAdClips(
        @Query("collection") collection: String? = null,
        @Query("clipCategories") clipCategories: List<String>? = null,
        @Query("nextClipCategories") nextClipCategories: List<String>? = null,
        @Query("adIndex") adIndex: String? = null,
        @Query("apiKey") apiKey: String? = null,
        @Query("userId") userId: String? = null,
    ): ApiResponse<StorytellerAdDto>

    @GET("api/app/ads/stories")
    suspend fun fetchAdStories(
        @Query("placement") placement: String? = null,
        @Query("categories") categories: List<String>? = null,
        @Query("currentCategory") currentCategory: List<String>? = null,
        @Query("adIndex") adIndex: String? = null,
        @Query("apiKey") apiKey: String? = null,
        @Query("userId") userId: String? = null,
    ): ApiResponse<StorytellerAdDto>

    /**
     * Sends the same attribute map as fetchDefaultStoryRow, with the category id in the path.
     */
    @GET("api/app/story/categories/{categoryId}/stories/count")
    suspend fun fetchStoryCount(
        @Path("categoryId") categoryId: String,
        @QueryMap userAttributes: Map<String, String>,
        @Query("userId") userId: String? = null,
    ): ApiResponse<CountDto>
}
