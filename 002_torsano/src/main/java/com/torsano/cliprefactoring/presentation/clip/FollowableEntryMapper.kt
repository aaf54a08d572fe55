/*
 * Tells whether a clip's followable entry does anything when tapped: OpenScreen and TriggerAction
 * do, NoOp does not.
 */
package com.torsano.cliprefactoring.presentation.clip

import com.torsano.cliprefactoring.domain.model.clip.FollowableEntryMode

internal object FollowableEntryMapper {
    fun map(mode: FollowableEntryMode): Boolean =
        when (mode) {
            FollowableEntryMode.OpenScreen -> true
            FollowableEntryMode.TriggerAction -> true
            FollowableEntryMode.NoOp -> false
        }
}
