package com.torsano.data.remote.api

import com.torsano.data.remote.model.home.HomeDto
import retrofit2.http.GET
import retrofit2.http.Query

// Items of the home screen; query is sent only when given.
internal interface DataApi {
    @GET("/api/app/home")
    suspend fun fetchHome(
        @Query("query") query: String? = null,
    ): HomeDto
}
