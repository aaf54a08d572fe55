/*
 * Starts the stored-flag coroutine on the view model scope only when reloading before
 * initialisation, then always applies disabled features and ads.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

internal suspend fun initialLoader(reload: Boolean, isInitialised: Boolean, viewModel: SingleClipViewModel) {

    if (reload && !isInitialised) {
        viewModel.viewModelScope.launch {
            viewModel.StoredFlagCoroutine()
        }
    }
    // These run at once, without waiting for the launched coroutine to finish.
    viewModel.applyDisabledFeatures()
    viewModel.applyDisabledAds()

}
