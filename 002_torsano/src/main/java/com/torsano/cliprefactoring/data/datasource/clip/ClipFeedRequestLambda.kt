package com.torsano.cliprefactoring.data.datasource.clip

import com.torsano.cliprefactoring.data.remote.response.clip.ClipFeedResponse
import com.torsano.remote.common.result.OperationResult

/**
 * Wraps a clip feed call as a suspend function, so the caller decides when to run it.
 */
internal typealias ClipFeedRequestLambda = suspend () -> OperationResult<ClipFeedResponse>
