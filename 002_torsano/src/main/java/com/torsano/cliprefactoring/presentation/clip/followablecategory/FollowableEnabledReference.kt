/*
 * Adapts a category into a no-argument Boolean function that queries its followable-enabled flag
 * on each call.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import com.torsano.domain.entities.StorytellerCategory

internal class FollowableEnabledReference(private val receiver: StorytellerCategory) : () -> Boolean {
    override fun invoke(): Boolean {
        return receiver.isFollowableEnabled
    }
}
