/*
 * Ignores its Boolean argument and launches PlayerPageRefreshAction in the owner's viewModelScope,
 * which cancels when the view model is cleared.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class ViewModelLaunchAction(
    @JvmField val owner: PlayerPageViewModel
) : suspend (Boolean) -> Unit {

    override suspend fun invoke(p1: Boolean) {
        owner.viewModelScope.launch(block = PlayerPageRefreshAction(owner))
    }
}
