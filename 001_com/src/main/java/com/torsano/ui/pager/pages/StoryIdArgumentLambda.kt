/*
 * Reads the required ARG_STORY_ID string from a PagerPageFragment's arguments. It throws
 * IllegalArgumentException when that string is missing or null.
 */
package com.torsano.ui.pager.pages

internal class StoryIdArgumentLambda(private val fragment: PagerPageFragment) : () -> String {
    override fun invoke(): String {
        return fragment.requireArguments().getString("ARG_STORY_ID")
            ?: throw IllegalArgumentException("Bundle missing required extra: [storyId] ARG_STORY_ID")
    }
}
