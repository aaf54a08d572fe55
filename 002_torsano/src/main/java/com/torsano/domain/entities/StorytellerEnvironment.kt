/*
 * Names the backend environments, each with the string stored in serializedValue.
 */
package com.torsano.domain.entities

import androidx.annotation.Keep

/**
 * The environment to use
 *
 * @see DEV
 * @see STAGING
 * @see PRODUCTION
 */
@Keep
enum class StorytellerEnvironment(val serializedValue: String) {
    DEV("dev"),
    STAGING("staging"),
    PRODUCTION("")
}
