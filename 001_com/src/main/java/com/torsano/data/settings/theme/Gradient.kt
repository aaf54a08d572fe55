/*
 * Holds a two-colour gradient's colours and positions as raw strings, each left null when the
 * settings omit it.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name, not the Kotlin class location, identifies this type in serialized settings.
 */
@Serializable
@SerialName("com.torsano.data.settings.theme.SettingsTheme.AppearancePlayer.Gradient")
data class Gradient(
    val startColor: String? = null,
    val endColor: String? = null,
    val startPosition: String? = null,
    val endPosition: String? = null,
) {
    /**
     * Lists all four fields in declaration order; absent values print as null.
     */
    override fun toString(): String =
        "Gradient(" +
                "startColor=$startColor, " +
                "endColor=$endColor, " +
                "startPosition=$startPosition, " +
                "endPosition=$endPosition" +
                ")"
}
