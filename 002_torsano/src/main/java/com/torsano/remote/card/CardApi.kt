package com.torsano.remote.card

import com.torsano.remote.common.ApiResponse
import com.torsano.remote.dtos.card.CardCollectionDto
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

// One card collection by id; each user attribute becomes its own query parameter.
internal interface CardApi {
    @GET("/api/app/cards/{id}")
    suspend fun getCards(
        @Path("id") id: String,
        @QueryMap userAttributes: Map<String, String>,
        @Query("userId") userId: String? = null,
    ): ApiResponse<CardCollectionDto>
}
