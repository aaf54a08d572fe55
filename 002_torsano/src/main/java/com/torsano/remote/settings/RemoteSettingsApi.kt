package com.torsano.remote.settings

import com.torsano.remote.common.ApiResponse
import com.torsano.remote.dtos.SettingsDto
import retrofit2.http.GET
import retrofit2.http.Query

// Settings of the app behind the API key; userId is sent only when given.
internal interface RemoteSettingsApi {
    @GET("/api/app/settings")
    suspend fun getSettings(
        @Query("userId") userId: String? = null,
    ): ApiResponse<SettingsDto>
}
