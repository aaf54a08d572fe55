/*
 * Models theme settings as nested kotlinx.serialization data classes; behavior groups player, tile
 * and card settings, with clip settings under the player.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.Serializable

@Serializable
data class SettingsTheme(
    val dark: Dark,
    val appearance: Appearance,
) {

    @Serializable
    data class Behavior(
        val player: Player,
        val tiles: Tiles,
        val cards: Cards,
    ) {
        /**
         * Nullable fields without defaults must still appear when decoded, though their value may
         * be null.
         */
        @Serializable
        data class Player(
            val showMuteToggle: Boolean?,
            val defaultMuteState: DefaultMuteState?,
            val autoPlay: Boolean?
        ) {
            /**
             * All fields have defaults, so absent keys decode to null, or to ModalAnchor.VIDEO
             * through its custom serializer.
             */
            @Serializable
            data class Clips(
                val showLikeCount: Boolean? = null,
                val showShareCount: Boolean? = null,
                val enableProfileScreen: Boolean? = null,
                val categoryNavigation: CategoryNavigation? = null,
                @Serializable(with = ModalContentBottomAnchorSerializer::class )
                val modalContentBottomAnchor: ModalAnchor = ModalAnchor.VIDEO,
            ) {
                @Serializable
                data class CategoryNavigation(
                    val hideHashtagInPlayerTitle: Boolean? = null,
                    val delimiter: String? = null,
                )
            }
        }
    }

}
