/*
 * Models theme settings as a nested tree that kotlinx.serialization decodes, leaving any absent
 * setting null. Behavior holds player, tile, card, search and following settings; light and dark
 * hold the colour schemes; the player, search and profile-screen appearances decode through their
 * own lenient serializers.
 */
package com.torsano.data.settings.theme

import com.torsano.domain.entities.theme.builders.ThemeBuilder
import com.torsano.remote.dtos.ActionDto
import com.torsano.remote.dtos.ActionTypeDto
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so payloads lacking any key still decode.
 */
@Serializable
internal data class SettingsTheme(
    val fontFamily: String? = null,
    val behavior: Behavior? = null,
    val light: Light? = null,
    val dark: Dark? = null,
    val appearance: Appearance? = null,
    val tiles: Tiles? = null,
) {
    val isEyebrowShown: Boolean
        get() = behavior?.player?.showEyebrow == true

    val isMuteToggleShown: Boolean
        get() = behavior?.player?.showMuteToggle == true

    val isAutoPlayEnabled: Boolean
        get() = behavior?.player?.autoPlay == true

    // The configured default mute state of clips, SOUND_ON when nothing matches.
    val soundMuteState: MuteState
        get() = MuteState.values().firstOrNull { it.value == behavior?.player?.defaultMuteState?.clips } ?: MuteState.SOUND_ON

    // The configured default mute state of stories, FOLLOW_SYSTEM when nothing matches.
    val altMuteState: MuteState
        get() = MuteState.values().firstOrNull { it.value == behavior?.player?.defaultMuteState?.stories } ?: MuteState.FOLLOW_SYSTEM

    // Launch mute configs of clips and stories for MuteStateRouter.update.
    val muteOnLaunch: DefaultMuteState
        get() = soundMuteState.toDefaultMuteState()

    val effectiveMuteOnLaunch: DefaultMuteState
        get() = altMuteState.toDefaultMuteState()

    // A persisted manual mute choice is trusted only when the mute state is persisted.
    val ignoreMode: Boolean
        get() = behavior?.player?.persistMuteState == true

    @Serializable
    data class Appearance(
        val tiles: Tiles? = null,
    )

    @Serializable
    data class Behavior(
        val following: Following? = null,
        val reloading: Reloading? = null,
        val player: Player? = null,
        val tiles: Tiles? = null,
        val cards: Cards? = null,
        val search: Search? = null,
    ) {
        @Serializable
        data class Following(
            val emptyState: EmptyState? = null,
            val feedTitles: FeedTitles? = null,
            val feedSwitcher: FeedSwitcher? = null,
            val followableCategoryLimits: Map<String, FollowableCategoryLimit>? = null,
        ) {
            @Serializable
            data class EmptyState(
                val title: String? = null,
                val subTitle: String? = null,
                val action: EmptyAction? = null,
            ) {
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

            @Serializable
            data class FeedSwitcher(
                val selectionStyle: String? = null,
            )

            @Serializable
            data class FeedTitles(
                val forYou: String? = null,
                val following: String? = null,
            )
        }

        @Serializable
        data class FollowableCategoryLimit(
            val showFollowButton: Boolean? = null,
            val dialogCopy: String? = null,
            val dialogAction: ActionDto? = null,
        )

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

        @Serializable
        data class Cards(
            val showMuteToggle: Boolean? = null,
            val persistMuteState: Boolean? = null,
            val defaultMuteState: String? = null
        )

        @Serializable
        data class Player(
            val followableCategoryIcons: FollowableCategoryIcons? = null,
            val showEyebrow: Boolean? = null,
            val showMuteToggle: Boolean? = null,
            val defaultMuteState: DefaultMuteState? = null,
            val persistMuteState: Boolean? = null,
            val autoPlay: Boolean? = null,
            val captions: Captions? = null,
            val clipsActionButtonCompactSize: Boolean = false,
            val storiesActionButtonCompactSize: Boolean = false,
            val clips: Clips? = null,
        ) {
            @Serializable
            data class DefaultMuteState(
                val clips: String? = null,
                val stories: String? = null
            )

            @Serializable
            data class FollowableCategoryIcons(
                val unfollowed: String? = null,
                val followed: String? = null
            )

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
                @Serializable
                data class Padding(
                    val horizontal: Int? = null,
                    val vertical: Int? = null
                )
            }

            @Serializable
            data class Clips(
                val showLikeCount: Boolean? = null,
                val showShareCount: Boolean? = null,
                val enableProfileScreen: Boolean? = null,
                val categoryNavigation: CategoryNavigation? = null,
                @Serializable(with = ModalContentBottomAnchorSerializer::class)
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

    @Serializable
    data class Following(
        val emptyState: EmptyState? = null
    ) {
        @Serializable
        data class EmptyState(
            val icon: String? = null
        )
    }

    // Light-mode values for following, the category screen, the profile screen, the player and
    // search.
    @Serializable
    data class Light(
        val following: Following? = null,
        val categoryScreen: StorytellerCategoryScreen? = null,
        val profileScreen: ProfileScreen? = null,
        val player: AppearancePlayer? = null,
        val search: AppearanceSearch? = null
    ) {
        @Serializable
        data class StorytellerCategoryScreen(
            val followIcons: FollowIcons? = null,
        ) {
            @Serializable
            data class FollowIcons(
                val unfollowed: String? = null,
                val followed: String? = null,
            )
        }
    }

    // Dark-mode counterpart of Light.
    @Serializable
    data class Dark(
        val following: Following? = null,
        val categoryScreen: StorytellerCategoryScreen? = null,
        val profileScreen: ProfileScreen? = null,
        val player: AppearancePlayer? = null,
        val search: AppearanceSearch? = null
    ) {
        @Serializable
        data class StorytellerCategoryScreen(
            val followIcons: FollowIcons? = null
        ) {
            @Serializable
            data class FollowIcons(
                val unfollowed: String? = null,
                val followed: String? = null
            )
        }
    }

    @Serializable
    data class Tiles(
        val title: Title? = null,
        val rectangularTile: RectangularTile? = null,
    ) {
        @Serializable
        data class RectangularTile(
            val eyebrow: Eyebrow? = null,
        ) {
            @Serializable
            data class Eyebrow(
                val show: Boolean? = null,
                val textSize: Int? = null,
                val lineHeight: Int? = null,
                val textColor: String? = null,
            )
        }

        @Serializable
        data class Title(
            val show: Boolean? = true,
        )
    }

    /**
     * Decoded leniently by AppearancePlayerSerializer: a malformed section becomes null.
     */
    @Serializable(with = AppearancePlayerSerializer::class)
    data class AppearancePlayer(
        val clips: Clips? = null,
    ) {
        @Serializable
        data class Clips(
            @Serializable(with = ProgressBarSerializer::class)
            val progressBar: ProgressBar? = null,
            val topGradient: Gradient? = null,
            val bottomGradient: Gradient? = null,
            val spacing: Spacing? = null,
            val feedSwitcher: FeedSwitcher? = null,
            val title: Typography? = null,
            val categoryNavigation: Typography? = null,
        )

        /**
         * Either state's typography may be null independently.
         */
        @Serializable
        data class FeedSwitcher(
            val selected: Typography? = null,
            val unselected: Typography? = null
        )

        @Serializable
        data class Typography(
            val fontWeight: ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight? = null,
            val textSize: Int? = null,
            val lineHeight: Int? = null
        )

        /**
         * Colors and positions stay raw strings; nothing here parses them.
         */
        @Serializable
        data class Gradient(
            val startColor: String? = null,
            val endColor: String? = null,
            val startPosition: String? = null,
            val endPosition: String? = null
        )

        @Serializable
        data class Spacing(
            val titleToCategoriesSpacing: Int? = null,
            val categoriesToMoreSpacing: Int? = null,
            val metadataToProgressBarSpacing: Int? = null,
            val progressBarToActionSpacing: Int? = null
        )

        @Serializable(with = ProgressBarSerializer::class)
        data class ProgressBar(
            val position: String? = null,
            val playedColor: String? = null,
            val remainingColor: String? = null,
            val active: Active? = null,
        ) {
            @Serializable
            data class Active(
                val playedColor: String? = null,
                val remainingColor: String? = null,
                val currentTimeColor: String? = null,
                val totalTimeColor: String? = null,
            )
        }
    }

    /**
     * Decoded leniently by AppearanceSearchSerializer: a malformed section becomes null.
     */
    @Serializable(with = AppearanceSearchSerializer::class)
    data class AppearanceSearch(
        val backgroundColor: String? = null,
        val backIcon: String? = null,
        val heading: Text? = null,
        val input: Input? = null,
        val filterButton: FilterButton? = null,
        val suggestions: Suggestions? = null,
        val noResults: NoResults? = null,
        val filters: Filters? = null,
    ) {
        @Serializable
        data class Text(
            val textColor: String? = null,
            val textSize: Int? = null,
            val lineHeight: Int? = null,
            val textCase: String? = null
        )

        /**
         * Each field defaults to null, so decoding accepts data missing any key.
         */
        @Serializable
        data class Input(
            val backgroundColor: String? = null,
            val textColor: String? = null,
            val placeholderTextColor: String? = null,
            val iconColor: String? = null,
            val cornerRadius: Int? = null,
            val textSize: Int? = null,
            val lineHeight: Int? = null
        )

        /**
         * Colors are held as plain strings, and nothing here checks their format.
         */
        @Serializable
        data class FilterButton(
            val backgroundColor: String? = null,
            val iconColor: String? = null,
            val cornerRadius: Int? = null
        )

        @Serializable
        data class Suggestions(
            val textColor: String? = null,
            val iconColor: String? = null,
            val iconBackgroundColor: String? = null,
            val textSize: Int? = null,
            val lineHeight: Int? = null
        )

        @Serializable
        data class NoResults(
            val iconColor: String? = null,
            val title: Text? = null,
            val message: Text? = null
        )

        @Serializable
        data class Filters(
            val backgroundColor: String? = null,
            val handleColor: String? = null,
            val sectionHeading: Text? = null,
            val option: Option? = null,
            val applyButton: ApplyButton? = null,
        ) {
            @Serializable
            data class Option(
                val backgroundColor: String? = null,
                val textColor: String? = null,
                val borderColor: String? = null,
                val selectedBackgroundColor: String? = null,
                val selectedTextColor: String? = null,
                val selectedBorderColor: String? = null,
                val cornerRadius: Int? = null,
                val textSize: Int? = null,
                val lineHeight: Int? = null,
            )

            @Serializable
            data class ApplyButton(
                val backgroundColor: String? = null,
                val textColor: String? = null,
                val textCase: String? = null,
                val cornerRadius: Int? = null,
            )
        }
    }

    /**
     * Decoded leniently by ProfileScreenSerializer: a malformed section becomes null.
     */
    @Serializable(with = ProfileScreenSerializer::class)
    data class ProfileScreen(
        val contentAvailability: ContentAvailability? = null,
        val displayTitle: Text? = null,
        val description: Text? = null,
        val followButton: FollowButton? = null,
        val tabs: Tabs? = null,
    ) {
        @Serializable
        data class ContentAvailability(
            val clips: Boolean? = null,
            val stories: Boolean? = null
        )

        @Serializable
        data class Text(
            val textSize: Int? = null,
            val lineHeight: Int? = null,
            val textCase: String? = null,
            val textColor: String? = null
        )

        @Serializable
        data class Title(
            val textSize: Int? = null,
            val lineHeight: Int? = null,
            val textCase: String? = null
        )

        @Serializable
        data class FollowButton(
            val cornerRadius: Int? = null,
            val title: Title? = null,
            val followed: State? = null,
            val unfollowed: State? = null
        ) {
            @Serializable
            data class State(
                val textColor: String? = null,
                val backgroundColor: String? = null
            )
        }

        @Serializable
        data class Tabs(
            val title: Title? = null,
            val selectedTextColor: String? = null,
            val unselectedTextColor: String? = null
        )
    }
}
