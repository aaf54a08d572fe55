/*
 * Declares a serializable group of optional appearance settings inside AppearancePlayer, whose
 * companion supplies a fixed serializer for AppearancePlayer.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

class SettingsTheme {
    class AppearancePlayer {

        /**
         * Every property defaults to null, so kotlinx.serialization treats each key as optional
         * and leaves absent ones null.
         */
        @Serializable
        internal data class Clips(
            @Serializable(with = ProgressBarSerializer::class)
            val progressBar: AppearancePlayer.ProgressBar? = null,
            val topGradient: AppearancePlayer.Gradient? = null,
            val bottomGradient: AppearancePlayer.Gradient? = null,
            val spacing: AppearancePlayer.Spacing? = null,
            val feedSwitcher: AppearancePlayer.FeedSwitcher? = null,
            val title: AppearancePlayer.Typography? = null,
            val categoryNavigation: AppearancePlayer.Typography? = null,
        )

        companion object {
            /**
             * Always returns the same AppearancePlayerSerializer object.
             */
            fun serializer(): KSerializer<AppearancePlayer> {
                return AppearancePlayerSerializer
            }
        }
    }
}
