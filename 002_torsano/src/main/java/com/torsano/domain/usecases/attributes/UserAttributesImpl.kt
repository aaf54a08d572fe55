/*
 * Exposes user custom attributes, the locale and followed categories through
 * StorytellerUserAttributes by handing each operation to UserAttributesRepository. Custom
 * attribute reads and writes and the locale go straight to the repository on the caller's thread.
 * Followed-category changes from non-suspending calls are launched on the injected coroutine
 * scope, so they return before the change is applied. The add and bulk-remove actions receive this
 * instance so they can call back into it. Followed-category writes made directly here share one
 * mutex so they never interleave.
 */
package com.torsano.domain.usecases.attributes

import com.torsano.domain.repositories.UserAttributesRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * User Attributes Impl
 *
 * This class is responsible for
 * - Setting custom attributes
 * - Removing custom attributes
 * - Getting custom attributes
 * - Adding followed categories
 * - Removing followed categories
 * - Getting followed categories
 * - Getting followable categories
 * - Setting locale
 *
 */
internal class UserAttributesImpl(
    internal val repository: UserAttributesRepository,
    private val coroutineScope: CoroutineScope
) : StorytellerUserAttributes {

    /**
     * Guards setFollowedCategories and removeFollowedCategory; a kotlinx Mutex is not reentrant,
     * so code already holding it must not call either method again or it suspends forever.
     */
    internal val mutex = Mutex()

    /**
     * Set Custom Attribute
     */
    override fun setCustomAttribute(key: String, value: String?) {
        repository.setCustomAttribute(key, value)
    }


    /**
     * Remove Custom Attribute
     */
    override fun removeCustomAttribute(key: String) {
        repository.removeCustomAttribute(key)
    }

    /**
     * Get Custom Attributes
     */
    override val customAttributes: Map<String, String?>
        get() = repository.getAttributes()

    /**
     * Add Followed Categories
     */
    override fun addFollowedCategories(categories: List<String>) {
        // The add runs later on coroutineScope, so a getFollowedCategories call made straight
        // after this one may not see the new categories yet.
        coroutineScope.launch {
            AddFollowedCategoriesAction(session = this@UserAttributesImpl, categories = categories).execute()
        }
    }

    /**
     * Add Followed Category
     */
    override fun addFollowedCategory(category: String) {
        coroutineScope.launch {
            AddFollowedCategoryAction(session = this@UserAttributesImpl, categoryId = category).execute()
        }
    }


    /**
     * Remove Followed Category
     */
    override fun removeFollowedCategory(category: String) {
        coroutineScope.launch {
            // Taking the lock keeps this update from running at the same time as a full replace by
            // setFollowedCategories.
            mutex.withLock {
                repository.removeFollowedCategories(listOf(category))
            }
        }
    }

    /**
     * Remove Followed Categories
     */
    override fun removeFollowedCategories(categories: List<String>) {
        coroutineScope.launch {
            RemoveFollowedCategoriesAction(session = this@UserAttributesImpl, categories = categories).execute()
        }
    }

    /**
     * Set Followed Categories
     */
    override suspend fun setFollowedCategories(categories: List<String>) {
        // Suspends until any locked write already in progress has finished, then replaces the set;
        // the list is passed on to the repository unchanged.
        mutex.withLock {
            repository.syncFollowedCategories(categories)
        }
    }

    /**
     * Get followable categories
     */
    override suspend fun getFollowableCategories(): StorytellerFollowableCategories? {
        return repository.fetchFollowableCategories()
    }

    /**
     * Get followed categories
     */
    override val followedCategories: Set<String>
        get() = repository.getFollowedCategoryIds()

    /**
     * Set locale
     */
    override fun setLocale(locale: String?) {
        // The locale is kept as the custom attribute "stLocale", so it also shows up in
        // getCustomAttributes.
        repository.setCustomAttribute("stLocale", locale)
    }

    /**
     * Return true if the category is among the followed categories, ignoring case.
     */
    override fun isCategoryFollowed(categoryId: String): Boolean {
        val followed = repository.getFollowedCategoryIds()
        // The match ignores case, so "News" counts as followed when "news" is stored.
        return followed.any { it.equals(categoryId, ignoreCase = true) }
    }

    /** Custom attributes formatted for events */
    override val formattedCustomAttributesForEvents: Set<String>
        get() = repository.getSplitAttributeValues()
}
