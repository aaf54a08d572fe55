/*
 * Keeps a private WebViewPool as preloader and declares no methods using it.
 */
package com.torsano.domain.usecases.bottomsheet

import com.torsano.ui.bottomsheet.WebViewPool

internal class BottomSheetPreloadUseCase(
    internal val preloader: WebViewPool,
)
