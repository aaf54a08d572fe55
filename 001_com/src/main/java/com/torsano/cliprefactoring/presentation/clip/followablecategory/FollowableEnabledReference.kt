/*
 * Defers the check to call time, so each call asks the category's isFollowableEnabled afresh.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import com.torsano.domain.entities.StorytellerCategory

internal class FollowableEnabledReference(
    private val category: StorytellerCategory,
) : () -> Boolean {
    override fun invoke(): Boolean = category.isFollowableEnabled()
}
