package com.torsano.ui.common

import coil.request.Disposable
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

/**
 * Hands the request's [disposable] to [onFinished] once the request succeeds, fails or is
 * cancelled; the disposable is set by the caller after enqueue.
 */
internal class DisposableListener(
    private val onFinished: (Disposable) -> Unit,
) : ImageRequest.Listener {
    var disposable: Disposable? = null

    override fun onSuccess(request: ImageRequest, result: SuccessResult) = finished()

    override fun onError(request: ImageRequest, result: ErrorResult) = finished()

    override fun onCancel(request: ImageRequest) = finished()

    private fun finished() {
        disposable?.let(onFinished)
    }
}
