/*
 * Stores custom user attributes as string entries in a private preferences file that also holds
 * the followed-categories set, so reads and bulk removal skip that one key.
 */
package com.torsano.device.userattibutes

import android.content.Context
import androidx.core.content.edit

// Should handle custom attributes
class UserAttributesStore(context: Context) {
    val sharedPrefs = context.getSharedPreferences(
        PREFS_NAME, Context.MODE_PRIVATE
    )

    fun getAttributes(): Map<String, String> {
        // Every non-null value becomes a string through toString, so an Int 3 in the file reads
        // back as "3".
        return sharedPrefs.all
            .filter { it.key != UserCategoryPreferences.KEY_FOLLOWED_CATEGORIES }
            .filter { it.value != null }
            .mapValues { it.value.toString() }
    }

    fun setAttribute(key: String, value: String?) {
        sharedPrefs.edit {
            if (value == null) {
                remove(key)
            } else {
                putString(key, value)
            }
        }
    }

    fun removeAttribute(key: String) {
        sharedPrefs.edit {
            remove(key)
        }
    }

    fun clearAttributes() {
        // The keys are collected first so that only attribute entries are removed and the followed
        // categories survive.
        val attributes = getAttributes()
        sharedPrefs.edit {
            attributes.keys.forEach { remove(it) }
        }
    }

    companion object {
        const val PREFS_NAME = "StorytellerUserAttributesPrefs"
    }
}
