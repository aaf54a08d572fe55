/*
 * Models theme settings as a tree of serializable data classes that kotlinx.serialization can
 * decode from nested objects. Every property has a default, so a missing key yields null, or false
 * for the two compact-size flags, instead of a decode error.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.Serializable

/**
 * Both top-level sections are nullable, so an empty object decodes to an instance whose behavior
 * and widget are null.
 */
@Serializable
data class SettingsTheme(

    val behavior: Behavior? = null,

    val widget: Widget? = null
) {
    /** Behavior settings. */
    @Serializable
    data class Behavior(
        val cards: Cards? = null,
        val search: Search? = null

    ) {
        /** Player-specific behavior settings. */
        @Serializable
        data class Player(
            val autoPlay: Boolean? = null,
            val captions: Captions? = null,
            val clipsActionButtonCompactSize: Boolean = false,
            val storiesActionButtonCompactSize: Boolean = false
        ) {
            /**
             * Caption styling values are all optional, and colors stay raw strings that are not
             * parsed here.
             */
            @Serializable
            data class Captions(
                val font: String? = null,
                val textSize: Int? = null,
                val lineHeight: Int? = null,
                val textColor: String? = null,
                val backgroundColor: String? = null,
                val backgroundOpacity: Float? = null,
                val padding: Padding? = null,
                val cornerRadius: Int? = null
            ) {
                /**
                 * Horizontal and vertical padding are set separately, and each is null when
                 * absent.
                 */
                @Serializable
                data class Padding(
                    val horizontal: Int? = null,
                    val vertical: Int? = null
                )
            }
        }

    }
}
