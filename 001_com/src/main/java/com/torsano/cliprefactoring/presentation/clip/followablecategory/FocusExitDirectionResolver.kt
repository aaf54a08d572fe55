/*
 * Maps a focus exit direction to a requester. Next and Previous cancel the move, so focus stays
 * inside the group, while every other direction uses the default search.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester

internal object FocusExitDirectionResolver : (FocusDirection) -> FocusRequester {
    override fun invoke(direction: FocusDirection): FocusRequester {
        return when (direction) {
            FocusDirection.Next, FocusDirection.Previous -> FocusRequester.Cancel
            else -> FocusRequester.Default
        }
    }
}
