/*
 * Extension that maps a story's segment ids to one of that story's categories.
 */
package com.torsano.domain.entities.stories

import com.torsano.domain.entities.StorytellerCategory

/**
 * Resolves the category matching the first segment id; a "following" segment yields a synthetic
 * Following category.
 */
fun Story.findCategory(segmentIds: List<String>?): StorytellerCategory? {
    // Only the first id is checked, so a null or empty list gives null.
    val segmentId = segmentIds?.firstOrNull() ?: return null
    // This is a case-insensitive substring test, so "MyFollowingFeed" also matches and the story's
    // own categories are skipped.
    if (segmentId.contains("following", ignoreCase = true)) {
        return StorytellerCategory("Following", "following")
    }

    // Exact externalId match ignoring case, or null when no category matches.
    return categories.find { it.externalId.equals(segmentId, ignoreCase = true) }
}

/**
 * The analytics code's entry point to findCategory.
 */
object StoryCategoryLookup {
    fun findCategory(story: Story, segmentIds: List<String>?): StorytellerCategory? = story.findCategory(segmentIds)

    fun primaryCategory(story: Story, segmentIds: List<String>?): StorytellerCategory? = findCategory(story, segmentIds)
}
