/*
 * Wraps a category in a no-argument Boolean function that asks the category, on every call,
 * whether following is enabled.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import com.torsano.domain.entities.StorytellerCategory

internal class IsFollowableEnabledReference(
    private val category: StorytellerCategory
) : () -> Boolean {
    override fun invoke(): Boolean {
        return category.isFollowableEnabled()
    }
}
