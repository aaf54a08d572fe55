/*
 * Retrofit declaration of the bottom-sheet endpoint; the suspend call yields the parsed body
 * wrapped in ApiResponse.
 */
package com.torsano.remote.bottomsheet

import com.torsano.remote.common.ApiResponse
import com.torsano.remote.dtos.BottomSheetDto
import retrofit2.http.GET
import retrofit2.http.Path

// One bottom sheet by its id.
internal interface BottomSheetApiService {
    /**
     * The leading slash resolves against the host, dropping any path in the base URL.
     */
    @GET("/api/app/sheets/{id}")
    suspend fun getBottomSheet(
        @Path("id") id: String,
    ): ApiResponse<BottomSheetDto>
}
