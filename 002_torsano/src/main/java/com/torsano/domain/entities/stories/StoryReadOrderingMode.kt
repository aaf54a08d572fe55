/*
 * An enum of two story read ordering modes, kept by name through code shrinking.
 */
package com.torsano.domain.entities.stories

import androidx.annotation.Keep

@Keep
enum class StoryReadOrderingMode {
    Default,
    StartedAware
}
