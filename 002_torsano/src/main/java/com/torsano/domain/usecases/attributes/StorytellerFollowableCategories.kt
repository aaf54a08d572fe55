/*
 * Holds the list of followable categories returned as one result.
 */
package com.torsano.domain.usecases.attributes

import androidx.annotation.Keep

@Keep
data class StorytellerFollowableCategories(val categories: List<StorytellerFollowableCategory>)
