/*
 * A Coil request listener that hands a successful result to onComplete and a failed one to
 * onError.
 */
package com.torsano.ui.common

import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

class ImageLoadListener(
    private val onComplete: (SuccessResult) -> Unit,
    private val onError: (ErrorResult) -> Unit,
) : ImageRequest.Listener {
    override fun onSuccess(request: ImageRequest, result: SuccessResult) = onComplete(result)

    override fun onError(request: ImageRequest, result: ErrorResult) = onError(result)
}
