/*
 * Declares the Retrofit endpoints for clip feeds, search, counts and following categories.
 * Retrofit generates the implementation, and each call suspends and returns an OperationResult
 * typed by its response body. Most reads take a userAttributes map that is expanded into extra
 * query parameters, plus nullable userId and paging values. Retrofit leaves out a query parameter
 * or header whose value is null. Following and unfollowing put the user id in the path instead of
 * the query.
 */
package com.torsano.cliprefactoring.data.remote.api

import com.torsano.cliprefactoring.data.remote.request.FollowCategoryRequest
import com.torsano.cliprefactoring.data.remote.response.CategoryDetailsBatchResponse
import com.torsano.cliprefactoring.data.remote.response.FollowCategoryStatusResponse
import com.torsano.cliprefactoring.data.remote.response.FollowableCategoriesResponse
import com.torsano.cliprefactoring.data.remote.response.clip.ClipFeedResponse
import com.torsano.cliprefactoring.data.remote.response.clip.ClipResponse
import com.torsano.remote.common.result.OperationResult
import com.torsano.remote.dtos.CountDto
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Every path starts with a slash, so Retrofit resolves it against the host of its base URL and
 * drops any path segments the base URL has.
 */
internal interface ClipApi {

    /**
     * GET /api/app/clips/categories/{categoryExternalId}/latest
     */
    @GET("/api/app/clips/categories/{categoryExternalId}/latest")
    suspend fun fetchLatestCategoryClips(
        @Path("categoryExternalId") categoryExternalId: String,
        @QueryMap userAttributes: Map<String, String>,
        @Query("userId") userId: String?,
        @Query("pageNumber") pageNumber: Int?,
    ): OperationResult<ClipFeedResponse>

    /**
     * GET /api/app/clips/categories/{categoryExternalId}/popular
     */
    @GET("/api/app/clips/categories/{categoryExternalId}/popular")
    suspend fun fetchPopularCategoryClips(
        @Path("categoryExternalId") categoryExternalId: String,
        @QueryMap userAttributes: Map<String, String>,
        @Query("userId") userId: String?,
        @Query("pageNumber") pageNumber: Int?,
    ): OperationResult<ClipFeedResponse>

    /**
     * GET /api/app/clips/{collectionId}/clips/paged/fresh/following
     */
    @GET("/api/app/clips/{collectionId}/clips/paged/fresh/following")
    suspend fun fetchFollowingClips(
        @Path("collectionId") collectionId: String,
        @Header("x-storyteller-recent-viewed-clip-ids") recentViewedClipsHeader: String?,
        @QueryMap userAttributes: Map<String, String>,
        @Query("userId") userId: String?,
        @Query("pageNumber") pageNumber: Int?,
        @Query("after") after: String?,
        @Query("categoryId") category: String?,
    ): OperationResult<ClipFeedResponse>

    /**
     * This takes the same parameters as fetchFollowingClips, minus the following segment. The
     * header carries the recently viewed clip ids as one string and is sent only when it is
     * non-null. Paging can use either pageNumber or the after cursor, and any null one is left out
     * of the query.
     */
    @GET("/api/app/clips/{collectionId}/clips/paged/fresh")
    suspend fun fetchFreshClips(
        @Path("collectionId") collectionId: String,
        @Header("x-storyteller-recent-viewed-clip-ids") recentViewedClipsHeader: String?,
        @QueryMap userAttributes: Map<String, String>,
        @Query("userId") userId: String?,
        @Query("pageNumber") pageNumber: Int?,
        @Query("after") after: String?,
        @Query("categoryId") category: String?,
    ): OperationResult<ClipFeedResponse>

    /**
     * Fetches a single clip by id and, unlike the feed calls, sends no user attributes or userId.
     */
    @GET("/api/app/clips/{clipId}")
    suspend fun getClip(
        @Path("clipId") clipId: String,
    ): OperationResult<ClipResponse>

    /**
     * The category id sits where getClip puts a clip id, so only the trailing count segment tells
     * the two routes apart. The count comes back as a CountDto.
     */
    @GET("/api/app/clips/{categoryId}/count")
    suspend fun getCategoryClipCount(
        @Path("categoryId") categoryId: String,
        @QueryMap userAttributes: Map<String, String>,
        @Query("userId") userId: String?,
    ): OperationResult<CountDto>

    /**
     * All four search settings are required non-null strings, so each one is always sent. Their
     * accepted values are not checked here, and results come back in the same ClipFeedResponse
     * shape as the feeds.
     */
    @GET("/api/app/search/clips")
    suspend fun searchClips(
        @Query("query") query: String,
        @Query("sorting") sorting: String,
        @Query("order") order: String,
        @Query("timeWindow") timeWindow: String,
        @QueryMap userAttributes: Map<String, String>,
        @Query("userId") userId: String?,
    ): OperationResult<ClipFeedResponse>

    /**
     * Asks whether following is allowed, sending only user attributes and no userId.
     */
    @GET("/api/app/useractivity/canFollow")
    suspend fun canFollowCategory(
        @QueryMap userAttributes: Map<String, String>,
    ): OperationResult<FollowCategoryStatusResponse>

    /**
     * GET /api/app/categories
     */
    @GET("/api/app/categories")
    suspend fun getCategoryDetails(
        @Query("categoryIds") categoryIds: String,
        @QueryMap userAttributes: Map<String, String>,
    ): OperationResult<CategoryDetailsBatchResponse>

    /**
     * POST /api/UserActivity/{userId}/following
     */
    @POST("/api/UserActivity/{userId}/following")
    suspend fun followCategory(
        @Path("userId") userId: String,
        @Body followRequest: FollowCategoryRequest,
    ): OperationResult<Unit>

    /**
     * GET /api/app/followable-categories
     */
    @GET("/api/app/followable-categories")
    suspend fun getFollowableCategories(
        @QueryMap userAttributes: Map<String, String>,
        @Query("userId") userId: String?,
    ): OperationResult<FollowableCategoriesResponse>

    /**
     * DELETE /api/UserActivity/{userId}/following/{entityType}/{entityId}
     */
    @DELETE("/api/UserActivity/{userId}/following/{entityType}/{entityId}")
    suspend fun unfollowCategory(
        @Path("userId") userId: String,
        @Path("entityType") categoryType: String,
        @Path("entityId") categoryId: String,
    ): OperationResult<Unit>
}
