/*
 * Bottom sheet web content still loading: the URL asked for and, once fetched ahead of time, its
 * HTML.
 */
package com.torsano.ui.bottomsheet

internal data class LoadingState(
    val loadedUrl: String,
    val htmlContent: String? = null,
) : BottomSheetBase()
