/*
 * The resolved theme: a light and a dark Theme in which every required value is set, built by
 * UiThemeBuilder (see ThemeResolver), plus an optional name. activeTheme picks one of the two for a
 * list style, following the system night mode for AUTO.
 */
package com.torsano.domain.entities.theme.builders

import android.content.Context
import android.content.res.Configuration
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerDrawable
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerFont
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerLottie
import kotlinx.serialization.Serializable

/**
 * Both defaults build a new ThemeBuilder and call resolveTheme, passing false with "light" for the
 * light theme and true with "dark" for the dark one. A default is evaluated only when its argument
 * is left out, whether in a constructor call or in serialized data without that key. The name
 * stays null unless it is given.
 */
@Serializable
data class UiTheme(
    val light: Theme = ThemeBuilder().resolveTheme(false, "light"),
    val dark: Theme = ThemeBuilder().resolveTheme(true, "dark"),
    val name: String? = null,
) {

    /**
     * Returns one of the two stored themes and never builds a new one. Because the when is an
     * expression with no else branch, any new style value needs a branch here before this
     * compiles.
     */
    fun activeTheme(context: Context, listViewStyle: StorytellerListViewStyle): Theme =
        when (listViewStyle) {
            // LIGHT and DARK ignore the context entirely, so the system night mode never affects
            // them.
            StorytellerListViewStyle.LIGHT -> light
            StorytellerListViewStyle.DARK -> dark
            // The named infix and binds tighter than ==, so this reads as (uiMode and mask) ==
            // NIGHT_YES. For example, uiMode 0x21 (night yes plus normal type) masks with 0x30 to
            // 0x20, which is NIGHT_YES, so dark is returned. NIGHT_NO or undefined gives light.
            // The configuration is read on each call, so after a configuration change callers must
            // call again to pick up the new mode.
            StorytellerListViewStyle.AUTO ->
                if (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
                    Configuration.UI_MODE_NIGHT_YES
                ) dark else light
        }

    /**
     * One complete palette. Every section is non-null, and only font may be null at this level.
     * Because it is a data class, two themes with equal fields are equal, and copy can change one
     * section while keeping the rest.
     */
    @Serializable
    data class Theme(
        val colors: ColorsTheme,
        val font: StorytellerFont?,
        val primitives: PrimitivesTheme,
        val lists: ListsTheme,
        val tiles: StoryTilesTheme,
        val player: PlayerTheme,
        val cards: CardsTheme,
        val buttons: ButtonsTheme,
        val instructions: InstructionsTheme,
        val engagementUnits: EngagementUnitsTheme,
        val isDarkNotInverted: Boolean,
        val name: String,
        val search: SearchTheme,
        val home: HomeTheme,
    ) {
        /**
         * The property and the isDark() function below return the same flag. A Boolean property
         * named isDark would get a JVM getter called isDark(), which would clash with that
         * function. The JvmName gives the getter a different name, so Kotlin callers can use
         * either form and Java callers see isDarkValue(). The getter has no backing field, so it
         * is not serialized.
         */
        @get:JvmName("isDarkValue")
        val isDark: Boolean get() = isDarkNotInverted

        fun isDark(): Boolean = isDarkNotInverted

        /**
         * Colors are plain Int values. The white and black sets each hold three text shades,
         * ranked primary, secondary and tertiary.
         */
        @Serializable
        data class ColorsTheme(
            val primary: Int,
            val success: Int,
            val alert: Int,
            val white: TextColorsSetTheme,
            val black: TextColorsSetTheme,
        ) {
            @Serializable
            data class TextColorsSetTheme(
                val primary: Int,
                val secondary: Int,
                val tertiary: Int,
            )
        }

        /**
         * A single corner radius shared at the primitive level. ButtonsTheme, the search inputs
         * and the rectangular tiles each also carry a radius of their own.
         */
        @Serializable
        data class PrimitivesTheme(val cornerRadius: Int)

        /**
         * Its title is ListsTheme.TitleTheme. HomeTheme.headerTitle refers to this class by its
         * qualified name because several nested classes share the name TitleTheme.
         */
        @Serializable
        data class ListsTheme(
            val row: RowTheme,
            val grid: GridTheme,
            val title: TitleTheme,
            val backgroundColor: Int,
            val animateTilesOnReorder: Boolean,
            val enablePlayerOpen: Boolean,
        ) {
            /**
             * Spacing between tiles plus the insets before the first tile and after the last one.
             */
            @Serializable
            data class RowTheme(val tileSpacing: Int, val startInset: Int, val endInset: Int)

            /**
             * Columns sets how many tiles sit across one grid row. The insets are vertical, unlike
             * the horizontal insets of RowTheme.
             */
            @Serializable
            data class GridTheme(
                val tileSpacing: Int,
                val columns: Int,
                val topInset: Int,
                val bottomInset: Int,
            )

            /**
             * This is the only list-level title type that carries its own font, text case and
             * color.
             */
            @Serializable
            data class TitleTheme(
                val font: StorytellerFont?,
                val textSize: Int,
                val lineHeight: Int,
                val textCase: TextCaseTheme,
                val textColor: Int,
            )
        }

        /**
         * A two-color gradient running from startPosition to endPosition.
         */
        @Serializable
        data class Gradient(
            val startColor: Int,
            val endColor: Int,
            val startPosition: GradientPosition,
            val endPosition: GradientPosition,
        ) {
            enum class GradientPosition {
                TopLeft, TopCenter, TopRight,
                CenterLeft, Center, CenterRight,
                BottomLeft, BottomCenter, BottomRight,
            }
        }

        /**
         * Read and unread states each get their own background and text colors and an optional
         * image and border. The gradient is available only for the unread state. Circular and
         * rectangular tiles each hold their own copy.
         */
        @Serializable
        data class LiveChipTheme(
            val unreadBackgroundColor: Int,
            val readBackgroundColor: Int,
            val readTextColor: Int,
            val unreadTextColor: Int,
            val readImage: StorytellerDrawable?,
            val unreadImage: StorytellerDrawable?,
            val unreadBackgroundGradient: Gradient?,
            val unreadBorderColor: Int?,
            val readBorderColor: Int?,
        )

        /**
         * Inside this class, each unqualified TitleTheme or ChipTheme resolves to the innermost
         * nested class of that name. Circular and rectangular tiles therefore use their own title
         * types, not the ones declared here, and moving a class between levels can silently change
         * which type a field refers to.
         */
        @Serializable
        data class StoryTilesTheme(
            val title: TitleTheme,
            val chip: ChipTheme,
            val circularTile: CircularTileTheme,
            val rectangularTile: RectangularTileTheme,
        ) {
            @Serializable
            data class TitleTheme(val titleSize: Int, val lineHeight: Int, val alignment: Int)

            /**
             * Show switches the chip on or off. A null borderColor leaves the border color unset.
             */
            @Serializable
            data class ChipTheme(val textSize: Int, val show: Boolean, val borderColor: Int?)

            /**
             * The unread and read indicators each have a color, an optional border color and a
             * border width. The optional gradient applies only to the unread state.
             */
            @Serializable
            data class CircularTileTheme(
                val title: TitleTheme,
                val unreadIndicatorColor: Int,
                val readIndicatorColor: Int,
                val unreadIndicatorBorderColor: Int?,
                val readIndicatorBorderColor: Int?,
                val unreadBorderWidth: Int,
                val readBorderWidth: Int,
                val liveChip: LiveChipTheme,
                val unreadIndicatorGradient: Gradient?,
            ) {
                /**
                 * The title color depends on whether the tile has been read.
                 */
                @Serializable
                data class TitleTheme(val unreadTextColor: Int, val readTextColor: Int)
            }

            /**
             * cornerRadius is the only field inside Theme with a default. Serialized data may
             * leave it out and it decodes as null, but omitting any other field of Theme makes
             * decoding fail.
             */
            @Serializable
            data class RectangularTileTheme(
                val title: TitleTheme,
                val chip: ChipTheme,
                val liveChip: LiveChipTheme,
                val unreadIndicator: UnreadIndicatorTheme,
                val padding: Int,
                val cornerRadius: Int? = null,
            ) {
                @Serializable
                data class TitleTheme(val textColor: Int)

                /**
                 * Gravity is stored as a raw Int.
                 */
                @Serializable
                data class ChipTheme(val gravity: Int)

                /**
                 * Styles the marker for unread items. The image and border are optional, while the
                 * colors and text size are always present.
                 */
                @Serializable
                data class UnreadIndicatorTheme(
                    val image: StorytellerDrawable?,
                    val backgroundColor: Int,
                    val textColor: Int,
                    val textSize: Int,
                    val borderColor: Int?,
                )
            }
        }

        /**
         * Feature flags for the player, followed by its icon, clip and live-chip sections.
         */
        @Serializable
        data class PlayerTheme(
            val showStoryIcon: Boolean,
            val showTimestamp: Boolean,
            val showShareButton: Boolean,
            val showLikeButton: Boolean,
            val enableFollowableCategorySwipeFromRightEdge: Boolean,
            val icons: IconsTheme,
            val clips: ClipsTheme,
            val liveChip: LiveChipPlayerTheme,
        ) {
            /**
             * Every icon here is non-null. like, mute and captions each pair two drawables, one
             * per state.
             */
            @Serializable
            data class IconsTheme(
                val share: StorytellerDrawable,
                val refresh: StorytellerDrawable,
                val close: StorytellerDrawable,
                val back: StorytellerDrawable,
                val like: LikeTheme,
                val mute: MuteTheme,
                val captions: CaptionsTheme,
            )

            /**
             * Still drawables for the two like states, plus optional animations that play when the
             * state changes either way.
             */
            @Serializable
            data class LikeTheme(
                val initial: StorytellerDrawable,
                val liked: StorytellerDrawable,
                val animation: LikeAnimationTheme,
            ) {
                @Serializable
                data class LikeAnimationTheme(val liked: StorytellerLottie?, val unliked: StorytellerLottie?)
            }

            @Serializable
            data class MuteTheme(val muted: StorytellerDrawable, val unmuted: StorytellerDrawable)

            @Serializable
            data class CaptionsTheme(val enabled: StorytellerDrawable, val disabled: StorytellerDrawable)

            /**
             * actionIconSize may be null. Both gradients are required, unlike the optional
             * gradients on the live chips.
             */
            @Serializable
            data class ClipsTheme(
                val showButtonBackgrounds: Boolean,
                val actionIconSize: Int?,
                val title: ClipTitleTheme,
                val eyebrow: ClipEyebrowTheme,
                val spacing: ClipsSpacingTheme,
                val feedSwitcher: StorytellerFeedSwitcherTheme,
                val categoryNavigation: StorytellerCategoryNavigationTheme,
                val progressBar: StorytellerClipsProgressBarTheme,
                val topGradient: Gradient,
                val bottomGradient: Gradient,
            )

            /**
             * fontWeight is required here but nullable in StorytellerFeedSwitcherStateTheme, so
             * the two cannot share values without handling null.
             */
            @Serializable
            data class ClipTitleTheme(
                val font: StorytellerFont?,
                val textSize: Int,
                val lineHeight: Int?,
                val textColor: Int?,
                val fontWeight: StorytellerFontWeight,
            )

            @Serializable
            data class ClipEyebrowTheme(
                val font: StorytellerFont?,
                val textSize: Int,
                val lineHeight: Int,
                val textColor: Int?,
            )

            /**
             * The first six spacings are always set. The last four, from titleToCategoriesSpacing
             * on, may be null.
             */
            @Serializable
            data class ClipsSpacingTheme(
                val backButtonStartInset: Int,
                val contentInsetHorizontal: Int,
                val contentInsetBottom: Int,
                val actionSpacing: Int,
                val eyebrowToTitleSpacing: Int,
                val titleToActionSpacing: Int,
                val titleToCategoriesSpacing: Int?,
                val categoriesToMoreSpacing: Int?,
                val metadataToProgressBarSpacing: Int?,
                val progressBarToActionSpacing: Int?,
            )

            /**
             * The selected and unselected states carry the same fields, so a tab's style changes
             * only by switching which state object is used.
             */
            @Serializable
            data class StorytellerFeedSwitcherTheme(
                val unselected: StorytellerFeedSwitcherStateTheme,
                val selected: StorytellerFeedSwitcherStateTheme,
            )

            @Serializable
            data class StorytellerFeedSwitcherStateTheme(
                val fontWeight: StorytellerFontWeight?,
                val textSize: Int,
                val lineHeight: Int,
            )

            @Serializable
            data class StorytellerCategoryNavigationTheme(
                val fontWeight: StorytellerFontWeight,
                val textSize: Int,
                val lineHeight: Int?,
            )

            /**
             * A base pair of played and remaining colors, with a separate set for the active bar
             * that also colors the current and total time. Every color in both sets is nullable.
             */
            @Serializable
            data class StorytellerClipsProgressBarTheme(
                val position: StorytellerClipsProgressBarPosition,
                val playedColor: Int?,
                val remainingColor: Int?,
                val active: StorytellerActiveClipsProgressBarTheme,
            )

            @Serializable
            data class StorytellerActiveClipsProgressBarTheme(
                val playedColor: Int?,
                val remainingColor: Int?,
                val currentTimeColor: Int?,
                val totalTimeColor: Int?,
            )

            /**
             * Unlike LiveChipTheme, this has a single state with no read or unread split.
             */
            @Serializable
            data class LiveChipPlayerTheme(
                val textColor: Int,
                val image: StorytellerDrawable?,
                val backgroundGradient: Gradient?,
                val backgroundColor: Int,
                val borderColor: Int?,
            )
        }

        @Serializable
        data class CardsTheme(val audio: AudioTheme) {
            /**
             * Three audio states, each with a required icon.
             */
            @Serializable
            data class AudioTheme(
                val mutedIcon: StorytellerDrawable,
                val unmutedIcon: StorytellerDrawable,
                val unavailableIcon: StorytellerDrawable,
            )
        }

        /**
         * A theme-wide button style, distinct from InstructionsTheme.Button, which holds only two
         * colors.
         */
        @Serializable
        data class ButtonsTheme(
            val backgroundColor: Int,
            val textColor: Int,
            val textCase: TextCaseTheme,
            val cornerRadius: Int,
        )

        /**
         * Show decides whether the instructions appear. The heading has its own color, case and
         * optional font, while the subheading has only a color.
         */
        @Serializable
        data class InstructionsTheme(
            val show: Boolean,
            val headingColor: Int,
            val headingTextCase: TextCaseTheme,
            val headingFont: StorytellerFont?,
            val subheadingColor: Int,
            val backgroundColor: Int,
            val icons: IconsTheme,
            val button: Button,
        ) {
            @Serializable
            data class IconsTheme(
                val forward: StorytellerDrawable,
                val pause: StorytellerDrawable,
                val back: StorytellerDrawable,
                val move: StorytellerDrawable,
            )

            @Serializable
            data class Button(val backgroundColor: Int, val textColor: Int)
        }

        /**
         * Poll styling uses one border color or an optional border image for the selected answer.
         * The trivia quiz needs only a correct and an incorrect color.
         */
        @Serializable
        data class EngagementUnitsTheme(val poll: PollTheme, val triviaQuiz: TriviaQuizTheme) {
            @Serializable
            data class PollTheme(
                val answerTextColor: Int,
                val percentBarColor: Int,
                val selectedAnswerBorderColor: Int,
                val answeredMessageTextColor: Int,
                val selectedAnswerBorderImage: StorytellerDrawable?,
                val showImageAnswerGradientOverlay: Boolean,
            )

            @Serializable
            data class TriviaQuizTheme(val correctColor: Int, val incorrectColor: Int)
        }

        /**
         * Apart from headerTitle, these fields use HomeTheme.TitleTheme, which holds only a size
         * and a line height.
         */
        @Serializable
        data class HomeTheme(
            val headerTitle: ListsTheme.TitleTheme,
            val circularTitle: TitleTheme,
            val rectangularTitle: RectangularTitleTheme,
            val singletonTitle: TitleTheme,
            val gridTitle: TitleTheme,
        ) {
            @Serializable
            data class TitleTheme(val textSize: Int, val lineHeight: Int)

            /**
             * Three sizes of title for rectangular rows on the home screen.
             */
            @Serializable
            data class RectangularTitleTheme(
                val smallTitle: TitleTheme,
                val mediumTitle: TitleTheme,
                val largeTitle: TitleTheme,
            )
        }

        /**
         * The heading uses SearchTextTheme, which includes a font. The no-results texts and the
         * filter section heading use StorytellerSearchTextTheme, which has no font.
         */
        @Serializable
        data class SearchTheme(
            val heading: SearchTextTheme,
            val backIcon: StorytellerDrawable,
            val backgroundColor: Int,
            val input: StorytellerSearchInputTheme,
            val filterButton: StorytellerSearchFilterButtonTheme,
            val suggestions: StorytellerSearchSuggestionsTheme,
            val noResults: StorytellerSearchNoResultsTheme,
            val filters: StorytellerSearchFiltersTheme,
        ) {
            @Serializable
            data class SearchTextTheme(
                val font: StorytellerFont?,
                val textSize: Int,
                val lineHeight: Int,
                val textCase: TextCaseTheme,
                val textColor: Int,
            )

            /**
             * The same as SearchTextTheme without the font, and with the fields in a different
             * order.
             */
            @Serializable
            data class StorytellerSearchTextTheme(
                val textColor: Int,
                val textSize: Int,
                val lineHeight: Int,
                val textCase: TextCaseTheme,
            )

            @Serializable
            data class StorytellerSearchInputTheme(
                val backgroundColor: Int,
                val textColor: Int,
                val placeholderTextColor: Int,
                val iconColor: Int,
                val cornerRadius: Int,
                val textSize: Int,
                val lineHeight: Int,
            )

            @Serializable
            data class StorytellerSearchFilterButtonTheme(
                val backgroundColor: Int,
                val iconColor: Int,
                val cornerRadius: Int,
            )

            @Serializable
            data class StorytellerSearchSuggestionsTheme(
                val textColor: Int,
                val iconColor: Int,
                val iconBackgroundColor: Int,
                val textSize: Int,
                val lineHeight: Int,
            )

            /**
             * The title and message share one text type but are styled separately.
             */
            @Serializable
            data class StorytellerSearchNoResultsTheme(
                val iconColor: Int,
                val title: StorytellerSearchTextTheme,
                val message: StorytellerSearchTextTheme,
            )

            /**
             * Styles the filter sheet, including its handle, section headings, option chips and
             * apply button.
             */
            @Serializable
            data class StorytellerSearchFiltersTheme(
                val backgroundColor: Int,
                val handleColor: Int,
                val sectionHeading: StorytellerSearchTextTheme,
                val option: StorytellerSearchOptionTheme,
                val applyButton: StorytellerSearchApplyButtonTheme,
            )

            /**
             * Each color has a matching selected variant used when an option is chosen.
             */
            @Serializable
            data class StorytellerSearchOptionTheme(
                val backgroundColor: Int,
                val textColor: Int,
                val borderColor: Int,
                val selectedBackgroundColor: Int,
                val selectedTextColor: Int,
                val selectedBorderColor: Int,
                val cornerRadius: Int,
                val textSize: Int,
                val lineHeight: Int,
            )

            /**
             * Has the same fields as ButtonsTheme but is a separate type, so changing one does not
             * affect the other.
             */
            @Serializable
            data class StorytellerSearchApplyButtonTheme(
                val backgroundColor: Int,
                val textColor: Int,
                val textCase: TextCaseTheme,
                val cornerRadius: Int,
            )
        }
    }
}
