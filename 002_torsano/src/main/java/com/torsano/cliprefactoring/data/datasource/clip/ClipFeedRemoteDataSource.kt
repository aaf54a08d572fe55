/*
 * Builds deferred clip feed requests and runs them. For each request key it remembers the last
 * accepted checksum, so a feed that has not changed is reported as a failure. A request built with
 * clipFeedRequest is passed to fetchClipFeed together with its checksum key.
 */
package com.torsano.cliprefactoring.data.datasource.clip

import com.torsano.cliprefactoring.data.remote.api.ClipApi
import com.torsano.cliprefactoring.data.remote.response.clip.ClipFeedResponse
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.remote.common.ApiResponseException
import com.torsano.remote.common.result.OperationResult
import com.torsano.remote.common.result.getOrNull

internal class ClipFeedRemoteDataSource(
    val api: ClipApi,
) : ClipFeedDataSource {

    /**
     * Written only when a response is accepted; failed or unchanged fetches leave it unchanged.
     */
    private val checksumByKey = HashMap<ClipFeedChecksumKey, String?>()

    /**
     * The returned lambda captures these arguments and calls the API again each time it is
     * invoked.
     */
    fun clipFeedRequest(
        clipKey: ClipKey,
        userId: String?,
        userAttributes: LinkedHashMap<String, String>,
        afterClipId: String?,
        page: Int,
        recentViewedClipsHeader: String?,
    ): ClipFeedRequestLambda = {
        api.fetchFreshClips(
            clipKey.collection,
            recentViewedClipsHeader,
            userAttributes,
            userId,
            page,
            afterClipId,
            clipKey.categoryId,
        )
    }

    // Reports a failure when the feed checksum is unchanged, unless a refresh is forced.
    suspend fun fetchClipFeed(
        forceRefresh: Boolean,
        key: ClipFeedChecksumKey,
        request: ClipFeedRequestLambda,
    ): OperationResult<ClipFeedResponse> {
        val result = request.invoke()
        // Failures and responses with no payload are returned as they are, without reading or
        // writing the checksum.
        if (result is OperationResult.Failure) return result
        val response = result.getOrNull() ?: return result
        val previousChecksum = checksumByKey[key]
        // For example, if the first fetch stores checksum x and a later fetch also returns x, the
        // later fetch fails unless forceRefresh is set. A forced fetch succeeds and stores x
        // again.
        return if (!forceRefresh && response.checksum == previousChecksum) {
            OperationResult.Failure(
                exception = ApiResponseException("The clip feed has not been updated"),
            )
        } else {
            checksumByKey[key] = response.checksum
            OperationResult.Success(response)
        }
    }
}
