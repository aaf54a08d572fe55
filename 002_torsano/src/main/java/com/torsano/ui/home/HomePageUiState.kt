/*
 * Immutable snapshot of the home screen: refresh flag plus items shown.
 */
package com.torsano.ui.home

import com.torsano.domain.entities.home.HomeItem

data class HomePageUiState(
    val isRefreshing: Boolean,
    val homeItems: List<HomeItem>
)
