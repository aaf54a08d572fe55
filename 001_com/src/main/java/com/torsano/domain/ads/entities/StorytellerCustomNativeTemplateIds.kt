/*
 * Holds one custom native ad template ID for stories and one for clips.
 */
package com.torsano.domain.ads.entities

import androidx.annotation.Keep

@Keep
data class StorytellerCustomNativeTemplateIds(
    val stories: String,
    val clips: String,
)
