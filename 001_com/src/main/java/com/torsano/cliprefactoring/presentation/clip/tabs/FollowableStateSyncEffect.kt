/*
 * Copies the followable state's current open flag into visibleState, then passes it to onChanged.
 * Both steps read isOpen.value at call time.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.runtime.MutableState
import com.torsano.ui.util.followablelayout.FollowableState

internal suspend fun FollowableStateSyncEffect(
    followableState: FollowableState,
    onChanged: (Boolean) -> Unit,
    visibleState: MutableState<Boolean>
) {
    visibleState.value = followableState.isOpen.value
    onChanged(followableState.isOpen.value)
}
