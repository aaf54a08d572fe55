/*
 * Pairs a page with the portion of it to preload.
 */
package com.torsano.ui.pager

import com.torsano.domain.entities.pages.Page
import com.torsano.data.preloading.PreloadPortion

data class PageAssetPreload(
    val page: Page,
    val portion: PreloadPortion,
)
