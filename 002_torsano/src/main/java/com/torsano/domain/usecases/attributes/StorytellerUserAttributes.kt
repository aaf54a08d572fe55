/*
 * Declares the session contract for a user's custom attributes, followed category IDs and locale.
 * The setters and removers are plain functions that update state directly. setFollowedCategories
 * and getFollowableCategories suspend, so they must be called from a coroutine. The companion
 * holds the string keys these values are shared under. The @Size limit on setLocale is a lint hint
 * and is not checked at runtime.
 */
package com.torsano.domain.usecases.attributes

import androidx.annotation.Keep
import androidx.annotation.Size

/**
 * Represents the user attributes including custom attributes and followed categories.
 * @property customAttributes The user defined custom attributes
 * @property formattedCustomAttributesForEvents The user custom attributes formatted for events
 * @property followedCategories A set of category IDs that the user has followed.
 */
@Keep
interface StorytellerUserAttributes {
    /**
     * Values are nullable, so a key can be present with a null value, which is not the same as the
     * key being absent.
     */
    val customAttributes: Map<String, String?>
    /**
     * Because this is a Set, each formatted entry appears once and no order is promised.
     */
    val formattedCustomAttributesForEvents: Set<String>
    /**
     * Because this is a Set, adding an ID that is already followed still leaves a single entry for
     * it.
     */
    val followedCategories: Set<String>

    /**
     * Sets a custom attribute for the user session.
     * @param key The key of the custom attribute.
     * @param value The value of the custom attribute.
     */
    fun setCustomAttribute(key: String, value: String?)

    /**
     * Removes a custom attribute for the user session.
     * @param key The key of the custom attribute to be removed.
     */
    fun removeCustomAttribute(key: String)

    /**
     * Adds the given categories to the followed categories of the user.
     *
     * @param categories A list of category identifiers to be followed.
     */
    fun addFollowedCategories(categories: List<String>)

    /**
     * Adds the given category to the followed categories of the user.
     *
     * @param category The category identifier to be followed.
     */
    fun addFollowedCategory(category: String)

    /**
     * Removes a category from the followed categories.
     * @param category The category to be removed from the followed categories.
     */
    fun removeFollowedCategory(category: String)

    /**
     * Removes the specified followed categories.
     * @param categories A list of categories to be removed from the followed categories.
     */
    fun removeFollowedCategories(categories: List<String>)

    /**
     * Sets followed categories to the provided list of categories.
     *
     * @param categories The list of categories to be followed.
     */
    suspend fun setFollowedCategories(categories: List<String>)

    /**
     * Retrieves a list of followable categories asynchronously.
     *
     * @return `StorytellerFollowableCategories` object containing the list of followable categories.
     */
    suspend fun getFollowableCategories(): StorytellerFollowableCategories?

    /**
     * Sets the locale for localization.
     * @param locale the locale to be set for localization, at most three characters long.
     */
    fun setLocale(@Size(max = 3) locale: String?)

    /**
     * Checks if the specified category is followed by the user.
     *
     * @param categoryId The identifier of the category to be checked.
     * @return `true` if the category is followed, `false` otherwise.
     */
    fun isCategoryFollowed(categoryId: String): Boolean

    /**
     * These constant keys let implementations and callers refer to the same names without
     * repeating string literals.
     */
    companion object {
        const val KEY_USER_ATTRIBUTES = "userAttributes"
        const val KEY_USER_FOLLOWED_CATEGORIES = "userFollowedCategories"
        const val KEY_LOCALE = "stLocale"
    }
}
