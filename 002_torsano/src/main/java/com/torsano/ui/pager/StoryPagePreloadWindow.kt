/*
 * Pairs the current and previous page with assets to preload.
 */
package com.torsano.ui.pager

import com.torsano.domain.entities.pages.Page

data class StoryPagePreloadWindow(val currentPage: Page, val previousPage: Page?, val assetsToPreload: ArrayList<PageAssetPreload>)
