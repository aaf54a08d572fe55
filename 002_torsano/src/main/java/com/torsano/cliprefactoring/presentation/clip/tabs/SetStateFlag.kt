/*
 * Copies the state with isEnabled set to the given flag and leaves every other field as it was.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import kotlinx.coroutines.flow.update

internal class SetStateFlag(private val viewModel: ClipFeedViewModel){
    suspend operator fun invoke(flag: Boolean){
        viewModel.mutableState.update { it.copy(isEnabled = flag) }
    }
}
