/*
 * The user's custom attributes and followed categories, as read and written by UserAttributesImpl
 * and ClipRepositoryImpl. CategoryRepositoryImpl implements it.
 */
package com.torsano.domain.repositories

import com.torsano.domain.usecases.attributes.StorytellerFollowableCategories
import kotlinx.coroutines.flow.Flow

internal interface UserAttributesRepository {
    fun getAttributes(): Map<String, String>

    fun setCustomAttribute(key: String, value: String?)

    fun removeCustomAttribute(key: String)

    fun getFollowedCategoryIds(): Set<String>

    /**
     * Emits each time the followed categories change.
     */
    fun followedCategoryChanges(): Flow<Set<String>>

    fun getSplitAttributeValues(): Set<String>

    suspend fun fetchFollowableCategories(): StorytellerFollowableCategories

    suspend fun addFollowedCategories(categoryIds: List<String>)

    suspend fun removeFollowedCategories(categoryIds: List<String>)

    suspend fun syncFollowedCategories(categoryIds: List<String>)
}
