/*
 * Counts the formatted custom user attributes for events, ignoring empty entries.
 */
package com.torsano.cliprefactoring.domain.usecase.clip

import com.torsano.domain.usecases.attributes.StorytellerUserAttributes

internal class UserAttributesCounter(private val userAttributes: StorytellerUserAttributes) {
    fun countCustomAttributes(): Int {
         // For example, the entries "a", "", "b" give a count of 2.
         return userAttributes.formattedCustomAttributesForEvents.filter { it.isNotEmpty() }.size
    }
}
