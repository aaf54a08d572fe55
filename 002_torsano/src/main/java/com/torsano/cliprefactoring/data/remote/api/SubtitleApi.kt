/*
 * Downloads a subtitle from a full URL given per call and returns the raw ResponseBody, whose
 * stream can feed SubtitleCacheWriter.
 */
package com.torsano.cliprefactoring.data.remote.api

import com.torsano.remote.common.result.OperationResult
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Url

interface SubtitleApi {
    @GET
    suspend fun downloadSubtitle(@Url subtitleUrl: String): OperationResult<ResponseBody>
}
