/*
 * Describes a settings theme as a tree of kotlinx.serialization classes, split into behavior and
 * appearance branches, so one serialized object decodes into the whole theme.
 */
package com.torsano.data.settings.theme

import com.torsano.remote.dtos.ActionTypeDto
import kotlinx.serialization.Serializable

/**
 * Neither property has a default, so decoding rejects input that lacks either branch.
 */
@Serializable
class SettingsTheme(
    val behavior: Behavior,
    val appearance: Appearance
) {
    /**
     * All four groups are required for the same reason.
     */
    @Serializable
    class Behavior(
        val following: Following,
        val tiles: Tiles,
        val cards: Cards,
        val search: Search,
    ) {
        /**
         * The limits map takes any string key, so an empty object decodes to an empty map.
         */
        @Serializable
        class Following(
            val emptyState: EmptyState,
            val followableCategoryLimits: Map<String, FollowableCategoryLimit>,
        ) {
            /**
             * Every field defaults to null, so a partial or empty object still decodes.
             */
            @Serializable
            data class EmptyState(
                val title: String? = null,
                val subTitle: String? = null,
                val action: EmptyAction? = null,
            ) {

                /**
                 * The action type reuses the remote ActionTypeDto, so its serialized form matches
                 * the remote one.
                 */
                @Serializable
                data class EmptyAction(
                    val url: String? = null,
                    val text: String? = null,
                    val playStoreBundleId: String? = null,
                    val type: ActionTypeDto? = null,
                    val sheetId: String? = null,
                    val sheetHeight: Int? = null,
                    val sheetTitle: String? = null,
                )

            }
        }

    }

    /**
     * Both properties are required, with no defaults.
     */
    @Serializable
    class Appearance(
        val chaptersAndBookmarksList: ChaptersAndBookmarksList,
        val root: Root
    )
}
