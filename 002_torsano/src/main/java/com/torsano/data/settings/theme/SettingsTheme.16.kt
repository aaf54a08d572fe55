package com.torsano.data.settings.theme

import kotlinx.serialization.Serializable

/**
 * Holds no fields of its own and only groups the nested serializable types.
 */
@Serializable
class SettingsTheme {

    @Serializable
    data class Following(
        val emptyState: EmptyState? = null
    ) {

        @Serializable
        data class EmptyState(
            val icon: String? = null
        )
    }
}
