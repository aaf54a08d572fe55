/*
 * Immutable snapshot of the home screen: refresh flag plus items shown.
 */
package com.torsano.ui.home

data class HomePageUiState(
    val isRefreshing: Boolean,
    val homeItems: List<HomeItemOption>
)
