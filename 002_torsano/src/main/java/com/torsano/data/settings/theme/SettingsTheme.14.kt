/*
 * Holds theme settings as nested kotlinx-serializable data classes, with reloading flags and
 * search filter toggles under behavior.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.Serializable

@Serializable
data class SettingsTheme(
    val behavior: Behavior,
) {
    @Serializable
    data class Behavior(
        val reloading: Reloading,
    ) {
        @Serializable
        data class Reloading(
            val reloadOnExit: Boolean? = null,
            val reloadOnForeground: Boolean? = null,
        )

        @Serializable
        data class Search(
            val filters: Filters? = null,
        ) {
            @Serializable
            data class Filters(
                val sortEnabled: Boolean? = null,
                val dateEnabled: Boolean? = null,
                val contentTypeEnabled: Boolean? = null,
            )
        }
    }
}
