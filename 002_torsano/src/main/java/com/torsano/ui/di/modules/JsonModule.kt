/*
 * Builds a kotlinx.serialization Json that tolerates malformed, unknown or mismatched input and
 * writes indented output; each createJson call returns a new instance, so callers wanting one
 * shared configuration must keep the result.
 */
package com.torsano.ui.di.modules

import kotlinx.serialization.json.Json

/**
 * Module providing a configured [Json] instance.
 */
object JsonModule {
    
    /**
     * Provides a [Json] instance configured for lenient parsing.
     * 
     * This configuration:
     * - Coerces invalid input values to their defaults
     * - Ignores unknown keys in JSON
     * - Does not encode null values explicitly
     * - Uses pretty printing
     * - Lenient parsing for more forgiving deserialization
     */
    @JvmStatic
    fun createJson(): Json = Json {
        coerceInputValues = true
        ignoreUnknownKeys = true
        explicitNulls = false
        prettyPrint = true
        isLenient = true
    }
}
