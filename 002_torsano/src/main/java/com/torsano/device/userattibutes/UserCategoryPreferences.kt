/*
 * Persists the followed categories as one string set in the preferences file named by
 * UserAttributesStore.PREFS_NAME, the same file the attribute store uses. Every method reads or
 * rewrites the whole set, and names are compared ignoring case, so "News" and "news" count as one
 * entry. Writes go through the androidx edit helper, which applies them asynchronously by default.
 * Each write notifies listeners such as the one CategoriesFlowProducer registers.
 */
package com.torsano.device.userattibutes

import android.content.Context
import androidx.core.content.edit

class UserCategoryPreferences(context: Context) {
    val sharedPrefs = context.getSharedPreferences(
        UserAttributesStore.PREFS_NAME, Context.MODE_PRIVATE
    )

    fun getFollowedCategories(): Set<String> {
        // A missing key yields an empty set. Callers copy the returned set before changing it,
        // because the instance SharedPreferences returns must not be modified.
        return sharedPrefs.getStringSet(KEY_FOLLOWED_CATEGORIES, emptySet()) ?: emptySet()
    }

    fun followCategories(categories: List<String>) {
        val followedCategories = getFollowedCategories().toMutableSet()
        categories.forEach { category ->
            followedCategories.removeAll { isSameCategory(category, it) } // Remove any categories that match
            followedCategories.add(category) // Add the correctly cased category
        }
        sharedPrefs.edit {
            putStringSet(KEY_FOLLOWED_CATEGORIES, followedCategories)
        }
    }

    fun setFollowedCategories(categories: List<String>) {
        sharedPrefs.edit {
            putStringSet(
                KEY_FOLLOWED_CATEGORIES,
                categories
                    .distinctBy { it.lowercase() }
                    .toSet()
            )
        }
    }

    fun unfollowCategory(category: String) {
        sharedPrefs.edit {
            putStringSet(
                KEY_FOLLOWED_CATEGORIES,
                getFollowedCategories()
                    .filter { !it.equals(category, ignoreCase = true) }
                    .toSet()
            )
        }
    }

    fun clearFollowedCategories() {
        sharedPrefs.edit {
            // Removing the key notifies listeners with this key, so a category flow re-emits an
            // empty set.
            remove(KEY_FOLLOWED_CATEGORIES)
        }
    }

    companion object {
        private fun isSameCategory(category: String?, candidate: String): Boolean {
            return candidate.equals(category, ignoreCase = true)
        }
        const val KEY_FOLLOWED_CATEGORIES = "userFollowedCategories"
    }
}
