/*
 * Holds one template id string each for stories and clips.
 */
package com.torsano.domain.ads.entities

import androidx.annotation.Keep

@Keep
data class StorytellerCustomNativeTemplateIds(
  val stories: String,
  val clips: String
)
