/*
 * Gathers theme settings into one sub-builder per area, each created with this builder and never
 * replaced. Every area can be reached as a property or through a same-named function that runs a
 * lambda on that same instance, so both styles edit shared state. Every setting is nullable and
 * stays null until a caller assigns it; colour ints are written through IntAsColorStringSerializer.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.annotation.IntRange
import androidx.annotation.RawRes
import kotlinx.serialization.Serializable

@UiThemeDsl
@Serializable
class ThemeBuilder {

    companion object

    val colors = ColorsBuilder()

    /**
     * Calling this more than once edits the same builder, so settings add up and a later
     * assignment overrides an earlier one.
     */
    fun colors(block: ColorsBuilder.() -> Unit) {
        colors.block()
    }

    /**
     * Null until a font is assigned.
     */
    var font: StorytellerResource.StorytellerFont? = null

    val search = SearchBuilder()

    fun search(block: SearchBuilder.() -> Unit) {
        search.block()
    }

    val primitives = PrimitivesBuilder()

    fun primitives(block: PrimitivesBuilder.() -> Unit) {
        primitives.block()
    }

    val lists = ListsBuilder()

    fun lists(block: ListsBuilder.() -> Unit) {
        lists.block()
    }

    val tiles = TilesBuilder()

    fun tiles(block: TilesBuilder.() -> Unit) {
        tiles.block()
    }

    val player = PlayerBuilder()

    fun player(block: PlayerBuilder.() -> Unit) {
        player.block()
    }

    val cards = CardsBuilder()

    fun cards(block: CardsBuilder.() -> Unit) {
        cards.block()
    }

    val buttons = ButtonsBuilder()

    fun buttons(block: ButtonsBuilder.() -> Unit) {
        buttons.block()
    }

    val instructions = InstructionsBuilder()

    fun instructions(block: InstructionsBuilder.() -> Unit) {
        instructions.block()
    }

    val engagementUnits = EngagementUnitsBuilder()

    fun engagementUnits(block: EngagementUnitsBuilder.() -> Unit) {
        engagementUnits.block()
    }

    val home = HomeBuilder()

    fun home(block: HomeBuilder.() -> Unit) {
        home.block()
    }

    // Optional colour, text case and corner radius settings for buttons.
    @Serializable
    @UiThemeDsl
    class ButtonsBuilder {

        @ColorInt
        @Serializable(with = IntAsColorStringSerializer::class)
        var backgroundColor: Int? = null

        /**
         * "#33FF33"
         */
        @ColorInt
        @Serializable(with = IntAsColorStringSerializer::class)
        var textColor: Int? = null

        /**
         * Text case of button labels.
         */
        var textCase: TextCaseTheme? = null

        /**
         * corner radius button in DP.
         * For example "15"
         */
        @Dimension(unit = Dimension.DP)
        var cornerRadius: Int? = null
    }

    @UiThemeDsl
    @Serializable
    class CardsBuilder {
        val audio = AudioBuilder()

        fun audio(block: AudioBuilder.() -> Unit) {
            audio.block()
        }

        // Icons for the audio control on cards; an icon left null is not encoded.
        @UiThemeDsl
        @Serializable
        class AudioBuilder {
            var mutedIcon: StorytellerResource.StorytellerDrawable? = null
            var unmutedIcon: StorytellerResource.StorytellerDrawable? = null
            var unavailableIcon: StorytellerResource.StorytellerDrawable? = null
        }
    }

    @UiThemeDsl
    @Serializable
    class ColorsBuilder {

        @ColorInt
        @Serializable(IntAsColorStringSerializer::class)
        var primary: Int? = null

        @ColorInt
        @Serializable(IntAsColorStringSerializer::class)
        var success: Int? = null

        @ColorInt
        @Serializable(IntAsColorStringSerializer::class)
        var alert: Int? = null

        /**
         * Built eagerly and never reassigned, so white { } and direct property access always edit
         * this same object.
         */
        val white: TextColorsBuilder = TextColorsBuilder()
        val black: TextColorsBuilder = TextColorsBuilder()

        fun white(block: (TextColorsBuilder) -> Unit) {
            block(white)
        }

        fun black(block: (TextColorsBuilder) -> Unit) {
            block(black)
        }

        @UiThemeDsl
        @Serializable
        class TextColorsBuilder {

            @ColorInt
            @Serializable(IntAsColorStringSerializer::class)
            var primary: Int? = null

            @ColorInt
            @Serializable(IntAsColorStringSerializer::class)
            var secondary: Int? = null

            @ColorInt
            @Serializable(IntAsColorStringSerializer::class)
            var tertiary: Int? = null
        }
    }

    @UiThemeDsl
    @Serializable
    class EngagementUnitsBuilder {

        val poll: PollBuilder = PollBuilder()
        val triviaQuiz: TriviaQuizBuilder = TriviaQuizBuilder()

        fun poll(block: (PollBuilder) -> Unit) {
            block(poll)
        }

        fun triviaQuiz(block: (TriviaQuizBuilder) -> Unit) {
            block(triviaQuiz)
        }

        @UiThemeDsl
        @Serializable
        class PollBuilder {
            @ColorInt
            @Serializable(with = IntAsColorStringSerializer::class)
            var answerTextColor: Int? = null

            @ColorInt
            @Serializable(with = IntAsColorStringSerializer::class)
            var percentBarColor: Int? = null

            @ColorInt
            @Serializable(with = IntAsColorStringSerializer::class)
            var selectedAnswerBorderColor: Int? = null

            @ColorInt
            @Serializable(with = IntAsColorStringSerializer::class)
            var answeredMessageTextColor: Int? = null

            var selectedAnswerBorderImage: StorytellerResource.StorytellerDrawable? = null

            // Whether image answers are shown with a gradient overlay; null when not set.
            var showImageAnswerGradientOverlay: Boolean? = null
        }

        @UiThemeDsl
        @Serializable
        class TriviaQuizBuilder {
            @Serializable(with = IntAsColorStringSerializer::class)
            @ColorInt
            var correctColor: Int? = null

            @Serializable(with = IntAsColorStringSerializer::class)
            @ColorInt
            var incorrectColor: Int? = null
        }
    }

    @Serializable
    @UiThemeDsl
    class HomeBuilder {

        companion object

        /**
         * These are vals, so each title builder lasts as long as its HomeBuilder and is only
         * changed in place.
         */
        val headerTitle = TitleTextBuilder()
        val circularTitle = TitleTextBuilder()
        val rectangularTitle = RectangularTitleBuilder()
        val singletonTitle = SingletonTitleBuilder()
        val gridTitle = GridTitleBuilder()

        fun headerTitle(block: TitleTextBuilder.() -> Unit) {
            headerTitle.block()
        }

        fun circularTitle(block: TitleTextBuilder.() -> Unit) {
            circularTitle.block()
        }

        fun rectangularTitle(block: RectangularTitleBuilder.() -> Unit) {
            rectangularTitle.block()
        }

        fun singletonTitle(block: SingletonTitleBuilder.() -> Unit) {
            singletonTitle.block()
        }

        fun gridTitle(block: GridTitleBuilder.() -> Unit) {
            gridTitle.block()
        }

        @Serializable
        @UiThemeDsl
        class TitleTextBuilder {
            var font: StorytellerResource.StorytellerFont? = null

            @Dimension(unit = Dimension.SP)
            var textSize: Int? = null

            @Dimension(unit = Dimension.SP)
            var lineHeight: Int? = null

            var textCase: TextCaseTheme? = null

            @ColorInt
            @Serializable(with = IntAsColorStringSerializer::class)
            var textColor: Int? = null
        }

        @UiThemeDsl
        @Serializable
        class RectangularTitleBuilder {

            companion object

            /**
             * Starts as a default instance, so the block function never needs a null check.
             */
            var smallTitle: ListsBuilder.TitleTextBuilder = ListsBuilder.TitleTextBuilder()

            /**
             * Configures the current instance in place, so repeated calls accumulate settings,
             * while assigning smallTitle replaces them.
             */
            fun smallTitle(block: ListsBuilder.TitleTextBuilder.() -> Unit) {
                smallTitle.apply(block)
            }

            var mediumTitle: ListsBuilder.TitleTextBuilder = ListsBuilder.TitleTextBuilder()

            fun mediumTitle(block: ListsBuilder.TitleTextBuilder.() -> Unit) {
                mediumTitle.apply(block)
            }

            var largeTitle: ListsBuilder.TitleTextBuilder = ListsBuilder.TitleTextBuilder()

            fun largeTitle(block: ListsBuilder.TitleTextBuilder.() -> Unit) {
                largeTitle.apply(block)
            }
        }

        // All properties are optional; unset ones are left out when serialized.
        @UiThemeDsl
        @Serializable
        class SingletonTitleBuilder {
            var font: StorytellerResource.StorytellerFont? = null

            @Dimension(unit = Dimension.SP)
            var textSize: Int? = null

            @Dimension(unit = Dimension.SP)
            var lineHeight: Int? = null

            var textCase: TextCaseTheme? = null

            @ColorInt
            @Serializable(IntAsColorStringSerializer::class)
            var textColor: Int? = null
        }

        @Serializable
        @UiThemeDsl
        class GridTitleBuilder {
            var font: StorytellerResource.StorytellerFont? = null

            @Dimension(unit = Dimension.SP)
            var textSize: Int? = null

            @Dimension(unit = Dimension.SP)
            var lineHeight: Int? = null
            var textCase: TextCaseTheme? = null

            @Serializable(with = IntAsColorStringSerializer::class)
            @ColorInt var textColor: Int? = null
        }
    }

    @UiThemeDsl
    @Serializable
    class InstructionsBuilder {
        var show: Boolean? = null
        @ColorInt
        @Serializable(with = IntAsColorStringSerializer::class)
        var headingColor: Int? = null
        var headingTextCase: TextCaseTheme? = null
        var headingFont: StorytellerResource.StorytellerFont? = null
        @ColorInt
        @Serializable(with = IntAsColorStringSerializer::class)
        var subheadingColor: Int? = null
        @ColorInt
        @Serializable(with = IntAsColorStringSerializer::class)
        var backgroundColor: Int? = null

        /**
         * Built once with the parent, so every icons { } call edits this same instance.
         */
        val icons: IconsBuilder = IconsBuilder()

        /**
         * Settings accumulate across calls; a later block overwrites only what it assigns.
         */
        fun icons(block: IconsBuilder.() -> Unit) {
            with(icons) { block() }
        }

        val button: ButtonBuilder = ButtonBuilder()

        fun button(block: ButtonBuilder.() -> Unit) {
            with(button) { block() }
        }

        @UiThemeDsl
        @Serializable
        class IconsBuilder {
            var forward: StorytellerResource.StorytellerDrawable? = null
            var pause: StorytellerResource.StorytellerDrawable? = null
            var back: StorytellerResource.StorytellerDrawable? = null
            var move: StorytellerResource.StorytellerDrawable? = null
        }

        @UiThemeDsl
        @Serializable
        class ButtonBuilder {
            @Serializable(with = IntAsColorStringSerializer::class)
            @ColorInt
            var backgroundColor: Int? = null

            @Serializable(with = IntAsColorStringSerializer::class)
            @ColorInt
            var textColor: Int? = null
        }
    }

    @UiThemeDsl
    @Serializable
    class ListsBuilder {
        val grid: GridBuilder = GridBuilder()
        val row: RowBuilder = RowBuilder()
        val title: TitleTextBuilder = TitleTextBuilder()

        @ColorInt
        @Serializable(IntAsColorStringSerializer::class)
        var backgroundColor: Int? = null

        var animateTilesOnReorder: Boolean? = null
        var enablePlayerOpen: Boolean? = null

        /**
         * Runs the block on the existing grid instance, so repeated calls add to earlier changes
         * rather than replacing them.
         */
        fun grid(block: GridBuilder.() -> Unit) {
            block(grid)
        }

        fun row(block: RowBuilder.() -> Unit) {
            block(row)
        }

        fun title(block: TitleTextBuilder.() -> Unit) {
            block(title)
        }

        @Serializable
        @UiThemeDsl
        class GridBuilder {
            @Dimension(unit = Dimension.DP) var tileSpacing: Int? = null
            /**
             * Annotated to be at least one when set.
             */
            @IntRange(from = 1) var columns: Int? = null

            @Dimension(unit = Dimension.DP) var topInset: Int? = null
            @Dimension(unit = Dimension.DP) var bottomInset: Int? = null
        }

        @UiThemeDsl
        @Serializable
        class RowBuilder {
            @Dimension(unit = Dimension.DP)
            var tileSpacing: Int? = null

            @Dimension(unit = Dimension.DP)
            var startInset: Int? = null

            @Dimension(unit = Dimension.DP)
            var endInset: Int? = null
        }

        @UiThemeDsl
        @Serializable
        class TitleTextBuilder {
            var font: StorytellerResource.StorytellerFont? = null

            @Dimension(unit = Dimension.SP)
            var textSize: Int? = null

            @Dimension(unit = Dimension.SP)
            var lineHeight: Int? = null

            var textCase: TextCaseTheme? = null

            // Serialized as a colour string rather than a raw int
            @Serializable(with = IntAsColorStringSerializer::class)
            @ColorInt
            var textColor: Int? = null
        }
    }

    @UiThemeDsl
    @Serializable
    class PlayerBuilder {

        companion object

        /**
         * Stays null until a DSL block assigns it, so an unset flag can be told apart from false.
         */
        var showStoryIcon: Boolean? = null

        var showTimestamp: Boolean? = null

        var showShareButton: Boolean? = null

        var showLikeButton: Boolean? = null

        var enableFollowableCategorySwipeFromRightEdge: Boolean? = null

        var showMoreButton: Boolean? = null

        val icons: IconsBuilder = IconsBuilder()

        fun icons(block: IconsBuilder.() -> Unit) {
            icons.apply(block)
        }

        val clips: ClipsBuilder = ClipsBuilder()

        fun clips(block: ClipsBuilder.() -> Unit) {
            clips.apply(block)
        }

        val liveChip: LiveChipBuilder = LiveChipBuilder()

        fun liveChip(block: LiveChipBuilder.() -> Unit) {
            liveChip.apply(block)
        }

        /**
         * Styling container for the **clips** player UI.
         */
        @UiThemeDsl
        @Serializable
        class ClipsBuilder {

            companion object

            var showButtonBackgrounds: Boolean? = null
            var actionIconSize: Int? = null
            /**
             * Gradients are assigned as whole UiTheme.Theme.Gradient values, because there is no
             * nested builder block for them the way there is for the child containers below.
             */
            var topGradient: UiTheme.Theme.Gradient? = null
            var bottomGradient: UiTheme.Theme.Gradient? = null

            val feedSwitcher: StorytellerFeedSwitcherBuilder = StorytellerFeedSwitcherBuilder()
            val progressBar: StorytellerProgressBarBuilder = StorytellerProgressBarBuilder()
            val title: TitleBuilder = TitleBuilder()
            val categoryNavigation: StorytellerCategoryNavigationBuilder = StorytellerCategoryNavigationBuilder()
            val eyebrow: EyebrowBuilder = EyebrowBuilder()
            val spacing: SpacingBuilder = SpacingBuilder()

            fun feedSwitcher(block: StorytellerFeedSwitcherBuilder.() -> Unit) =
                block(feedSwitcher)

            fun progressBar(block: StorytellerProgressBarBuilder.() -> Unit) =
                block(progressBar)

            fun title(block: TitleBuilder.() -> Unit) =
                block(title)

            fun categoryNavigation(block: StorytellerCategoryNavigationBuilder.() -> Unit) =
                block(categoryNavigation)

            fun eyebrow(block: EyebrowBuilder.() -> Unit) =
                block(eyebrow)

            fun spacing(block: SpacingBuilder.() -> Unit) =
                block(spacing)

            @Serializable
            @UiThemeDsl
            class EyebrowBuilder {
                var font: StorytellerResource.StorytellerFont? = null

                /** Text size of the eyebrow */
                @Dimension(unit = Dimension.SP)
                var textSize: Int? = null

                /** Line height (in sp) of the eyebrow text. */
                @Dimension(unit = Dimension.SP)
                var lineHeight: Int? = null

                /** Text color of the eyebrow. */
                @ColorInt
                @Serializable(IntAsColorStringSerializer::class)
                var textColor: Int? = null
            }

            @UiThemeDsl
            @Serializable
            class SpacingBuilder {
                @Dimension(unit = Dimension.DP)
                var backButtonStartInset: Int? = null

                @Dimension(unit = Dimension.DP)
                var contentInsetHorizontal: Int? = null

                @Dimension(unit = Dimension.DP)
                var contentInsetBottom: Int? = null

                @Dimension(unit = Dimension.DP)
                var actionSpacing: Int? = null

                @Dimension(unit = Dimension.DP)
                var eyebrowToTitleSpacing: Int? = null

                @Dimension(unit = Dimension.DP)
                var titleToActionSpacing: Int? = null

                @Dimension(unit = Dimension.DP)
                @IntRange(from = 0)
                var titleToCategoriesSpacing: Int? = null

                @Dimension(unit = Dimension.DP)
                @IntRange(from = 0)
                var categoriesToMoreSpacing: Int? = null

                @Dimension(unit = Dimension.DP)
                @IntRange(from = 0)
                var metadataToProgressBarSpacing: Int? = null

                @Dimension(unit = Dimension.DP)
                @IntRange(from = 0)
                var progressBarToActionSpacing: Int? = null
            }

            @UiThemeDsl
            @Serializable
            class StorytellerCategoryNavigationBuilder {
                var fontWeight: StorytellerResource.StorytellerFont.StorytellerFontWeight? = null
                @Dimension(unit = Dimension.SP)
                var textSize: Int? = null
                @Dimension(unit = Dimension.SP)
                var lineHeight: Int? = null
            }

            @UiThemeDsl
            @Serializable
            class StorytellerFeedSwitcherBuilder {
                val selected: StorytellerFeedSwitcherStateBuilder = StorytellerFeedSwitcherStateBuilder()

                fun selected(block: StorytellerFeedSwitcherStateBuilder.() -> Unit) {
                    block(selected)
                }

                val unselected: StorytellerFeedSwitcherStateBuilder = StorytellerFeedSwitcherStateBuilder()

                fun unselected(block: StorytellerFeedSwitcherStateBuilder.() -> Unit) {
                    block(unselected)
                }
            }

            @UiThemeDsl
            @Serializable
            class StorytellerFeedSwitcherStateBuilder {
                var fontWeight: StorytellerResource.StorytellerFont.StorytellerFontWeight? = null

                @Dimension(unit = Dimension.SP)
                var textSize: Int? = null

                @Dimension(unit = Dimension.SP)
                var lineHeight: Int? = null
            }

            @UiThemeDsl
            @Serializable
            class StorytellerProgressBarBuilder {

                var position: StorytellerClipsProgressBarPosition? = null

                @ColorInt
                @Serializable(with = IntAsColorStringSerializer::class)
                var playedColor: Int? = null

                @ColorInt
                @Serializable(with = IntAsColorStringSerializer::class)
                var remainingColor: Int? = null

                /**
                 * Applies the block to the single active builder created with this object, so
                 * repeated calls accumulate changes instead of replacing earlier ones.
                 */
                fun active(block: StorytellerActiveProgressBarBuilder.() -> Unit) {
                    active.apply(block)
                }

                val active: StorytellerActiveProgressBarBuilder = StorytellerActiveProgressBarBuilder()

                @Serializable
                @UiThemeDsl
                class StorytellerActiveProgressBarBuilder {
                    @Serializable(with = IntAsColorStringSerializer::class)
                    @ColorInt
                    var playedColor: Int? = null

                    @Serializable(with = IntAsColorStringSerializer::class)
                    @ColorInt
                    var remainingColor: Int? = null

                    @Serializable(with = IntAsColorStringSerializer::class)
                    @ColorInt
                    var currentTimeColor: Int? = null

                    @Serializable(with = IntAsColorStringSerializer::class)
                    @ColorInt
                    var totalTimeColor: Int? = null
                }
            }

            @UiThemeDsl
            @Serializable
            class TitleBuilder {
                var font: StorytellerResource.StorytellerFont? = null
                var fontWeight: StorytellerResource.StorytellerFont.StorytellerFontWeight? = null
                @Dimension(unit = Dimension.SP)
                var textSize: Int? = null
                @Dimension(unit = Dimension.SP)
                var lineHeight: Int? = null

                // Serialized as a color string rather than a raw integer.
                @ColorInt
                @Serializable(with = IntAsColorStringSerializer::class)
                var textColor: Int? = null
            }
        }

        @UiThemeDsl
        @Serializable
        class IconsBuilder {
            companion object

            var share: StorytellerResource.StorytellerDrawable? = null
            var refresh: StorytellerResource.StorytellerDrawable? = null
            var close: StorytellerResource.StorytellerDrawable? = null
            var back: StorytellerResource.StorytellerDrawable? = null

            /**
             * These are vals created with IconsBuilder, so they are never null and never replaced.
             */
            val like: LikeBuilder = LikeBuilder()
            val mute: MuteBuilder = MuteBuilder()
            val captions: CaptionsBuilder = CaptionsBuilder()

            var more: StorytellerResource.StorytellerDrawable? = null

            fun like(block: LikeBuilder.() -> Unit) {
                like.block()
            }

            fun mute(block: MuteBuilder.() -> Unit) {
                mute.block()
            }

            fun captions(block: CaptionsBuilder.() -> Unit) {
                captions.block()
            }

            @UiThemeDsl
            @Serializable
            class LikeBuilder {
                var initial: StorytellerResource.StorytellerDrawable? = null
                var liked: StorytellerResource.StorytellerDrawable? = null
                val animation: AnimationBuilder = AnimationBuilder()

                fun animation(block: AnimationBuilder.() -> Unit) {
                    animation.block()
                }

                @UiThemeDsl
                @Serializable
                class AnimationBuilder {
                    var liked: StorytellerResource.StorytellerLottie? = null
                    var unliked: StorytellerResource.StorytellerLottie? = null
                }
            }

            @UiThemeDsl
            @Serializable
            class MuteBuilder {
                companion object

                var muted: StorytellerResource.StorytellerDrawable? = null

                var unmuted: StorytellerResource.StorytellerDrawable? = null
            }

            @UiThemeDsl
            @Serializable
            class CaptionsBuilder {
                var enabled: StorytellerResource.StorytellerDrawable? = null
                var disabled: StorytellerResource.StorytellerDrawable? = null
            }
        }

        @UiThemeDsl
        @Serializable
        class LiveChipBuilder {
            companion object

            @ColorInt
            @Serializable(IntAsColorStringSerializer::class)
            var textColor: Int? = null

            var image: StorytellerResource.StorytellerDrawable? = null

            /**
             * The gradient and backgroundColor are separate nullable fields, and nothing here
             * stops both from being set.
             */
            var backgroundGradient: UiTheme.Theme.Gradient? = null

            @ColorInt
            @Serializable(IntAsColorStringSerializer::class)
            var backgroundColor: Int? = null

            @ColorInt
            @Serializable(IntAsColorStringSerializer::class)
            var borderColor: Int? = null
        }
    }

    @UiThemeDsl
    @Serializable
    class PrimitivesBuilder {

        /**
         * Null leaves the radius unset; the value is in dp.
         */
        @Dimension(unit = Dimension.DP)
        var cornerRadius: Int? = null
    }

    @UiThemeDsl
    @Serializable
    class SearchBuilder {

        @Serializable(with = IntAsColorStringSerializer::class)
        @ColorInt
        var backgroundColor: Int? = null

        var backIcon: StorytellerResource.StorytellerDrawable? = null

        /**
         * Each sub-builder is created once with this builder and never replaced, so repeated
         * blocks edit the same instance.
         */
        val heading = SearchTextBuilder()

        val input = StorytellerSearchInputBuilder()

        val filterButton = StorytellerSearchFilterButtonBuilder()

        val suggestions = StorytellerSearchSuggestionsBuilder()

        val noResults = StorytellerSearchNoResultsBuilder()

        val filters = StorytellerSearchFiltersBuilder()

        fun heading(block: (SearchTextBuilder) -> Unit) { block(heading) }
        fun input(block: (StorytellerSearchInputBuilder) -> Unit) { block(input) }
        fun filterButton(block: (StorytellerSearchFilterButtonBuilder) -> Unit) { block(filterButton) }
        fun suggestions(block: (StorytellerSearchSuggestionsBuilder) -> Unit) { block(suggestions) }
        fun noResults(block: (StorytellerSearchNoResultsBuilder) -> Unit) { block(noResults) }
        fun filters(block: (StorytellerSearchFiltersBuilder) -> Unit) { block(filters) }

        @UiThemeDsl
        @Serializable
        class SearchTextBuilder {
            var font: StorytellerResource.StorytellerFont? = null

            // Measured in scaled pixels (sp).
            @Dimension(unit = Dimension.SP)
            var textSize: Int? = null

            @Dimension(unit = Dimension.SP)
            var lineHeight: Int? = null
            var textCase: TextCaseTheme? = null

            @field:ColorInt
            @Serializable(with = IntAsColorStringSerializer::class)
            var textColor: Int? = null
        }
    }

    @Serializable
    @UiThemeDsl
    sealed class StorytellerResource {

        /**
         * A themable drawable: either a URL-backed file or an Android drawable resource id.
         */
        @Serializable
        @UiThemeDsl
        sealed class StorytellerDrawable {

            @Serializable
            @UiThemeDsl
            data class DrawableFile(val url: String?) : StorytellerDrawable()

            @Serializable
            @UiThemeDsl
            data class DrawableResource(@DrawableRes val drawable: Int) : StorytellerDrawable()

            companion object {
                /**
                 * A null url makes the elvis return exit early, so this returns null.
                 */
                fun drawableFile(url: String?): DrawableFile? {
                    return DrawableFile(url ?: return null)
                }
                fun drawableRes(@DrawableRes value: Int) = DrawableResource(value)
            }
        }

        /**
         * Either an Android font resource id or a directory path with one file name per weight.
         * fontFiles returns null instead of an incomplete FontFile.
         */
        @Serializable
        @UiThemeDsl
        sealed class StorytellerFont {
            /**
             * Weights run from 300 to 900, but LIGHT is declared last, so ordinal order does not
             * follow weight order.
             */
            enum class StorytellerFontWeight(
                val weight: Int,
            ) {
                REGULAR(400),
                MEDIUM(500),
                SEMI_BOLD(600),
                BOLD(700),
                HEAVY(800),
                BLACK(900),
                LIGHT(300),
            }

            @Serializable
            @UiThemeDsl
            data class FontResource(
                @FontRes val resource: Int,
            ) : StorytellerFont()

            @Serializable
            @UiThemeDsl
            data class FontFile(
                val path: String,
                val fonts: Map<StorytellerFontWeight, String?>,
            ) : StorytellerFont()

            companion object {
                fun fontRes(
                    @FontRes res: Int,
                ) = FontResource(res)

                fun fontFiles(
                    path: String?,
                    fonts: Map<StorytellerFontWeight, String>,
                ): FontFile? =
                    if (path != null && fonts.isNotEmpty()) {
                        FontFile(
                            path = path,
                            fonts = fonts,
                        )
                    } else {
                        null
                    }
            }
        }

        /**
         * Names a Lottie animation by its raw resource id.
         */
        @Serializable
        @UiThemeDsl
        sealed class StorytellerLottie {
            @Serializable
            @UiThemeDsl
            data class AnimationResource(@RawRes val rawRes: Int) : StorytellerLottie()

            companion object {
                /**
                 * Returns a new AnimationResource that wraps the given raw resource id unchanged;
                 * nothing checks that the id exists.
                 */
                fun animationRes(@RawRes value: Int): AnimationResource {
                    return AnimationResource(value)
                }
            }
        }
    }

    @UiThemeDsl
    @Serializable
    class TilesBuilder {
        val chip: ChipBuilder = ChipBuilder()

        val liveChip: LiveChipBuilder = LiveChipBuilder()

        val title: TitleBuilder = TitleBuilder()

        val circularTile: CircularTileBuilder = CircularTileBuilder()

        val rectangularTile: RectangularTileBuilder = RectangularTileBuilder()

        fun chip(block: ChipBuilder.() -> Unit) = block.invoke(chip)

        /**
         * Each block method runs its lambda with the stored sub-builder as receiver, so two
         * liveChip calls both edit the same LiveChipBuilder instance.
         */
        fun liveChip(block: LiveChipBuilder.() -> Unit) = block.invoke(liveChip)

        fun title(block: TitleBuilder.() -> Unit) = block.invoke(title)

        fun circularTile(block: CircularTileBuilder.() -> Unit) = block.invoke(circularTile)

        fun rectangularTile(block: RectangularTileBuilder.() -> Unit) = block.invoke(rectangularTile)

        @UiThemeDsl
        @Serializable
        class ChipBuilder {
            // Measured in SP. Null means the size was never set.
            @Dimension(unit = Dimension.SP)
            var textSize: Int? = null

            var show: Boolean? = null

            @ColorInt
            @Serializable(with = IntAsColorStringSerializer::class)
            var borderColor: Int? = null
        }

        @Serializable
        @UiThemeDsl
        class LiveChipBuilder {
            var unreadImage: StorytellerResource.StorytellerDrawable? = null
            var unreadBackgroundGradient: UiTheme.Theme.Gradient? = null

            @ColorInt @Serializable(with = IntAsColorStringSerializer::class) var unreadBackgroundColor: Int? =
                null

            @ColorInt @Serializable(with = IntAsColorStringSerializer::class) var unreadTextColor: Int? =
                null

            @ColorInt @Serializable(with = IntAsColorStringSerializer::class) var readBackgroundColor: Int? =
                null

            @ColorInt @Serializable(with = IntAsColorStringSerializer::class) var readTextColor: Int? =
                null
            var readImage: StorytellerResource.StorytellerDrawable? = null

            @ColorInt @Serializable(with = IntAsColorStringSerializer::class) var unreadBorderColor: Int? =
                null

            @ColorInt @Serializable(with = IntAsColorStringSerializer::class) var readBorderColor: Int? =
                null
        }

        // Optional title text settings for tiles; alignment is written and read as a string.
        @UiThemeDsl
        @Serializable
        class TitleBuilder {
            @Dimension(unit = Dimension.SP)
            var textSize: Int? = null

            @Dimension(unit = Dimension.SP)
            var lineHeight: Int? = null

            @Serializable(with = AlignmentAsStringSerializer::class)
            var alignment: Int? = null
        }

        @UiThemeDsl
        @Serializable
        class CircularTileBuilder {
            /**
             * Callers cannot replace this `val`, so `title()` must change it in place.
             */
            val title = TitleBuilder()

            @ColorInt
            @Serializable(with = IntAsColorStringSerializer::class)
            var unreadIndicatorColor: Int? = null

            @ColorInt
            @Serializable(with = IntAsColorStringSerializer::class)
            var readIndicatorColor: Int? = null

            /**
             * Border widths are measured in DP.
             */
            @Dimension(unit = Dimension.DP)
            var unreadBorderWidth: Int? = null

            @Dimension(unit = Dimension.DP)
            var readBorderWidth: Int? = null

            @ColorInt
            @Serializable(with = IntAsColorStringSerializer::class)
            var unreadIndicatorBorderColor: Int? = null

            @ColorInt
            @Serializable(with = IntAsColorStringSerializer::class)
            var readIndicatorBorderColor: Int? = null

            val liveChip = LiveChipBuilder()

            var unreadIndicatorGradient: UiTheme.Theme.Gradient? = null

            fun title(block: TitleBuilder.() -> Unit) {
                title.apply(block)
            }

            fun liveChip(block: LiveChipBuilder.() -> Unit) {
                liveChip.apply(block)
            }

            @UiThemeDsl
            @Serializable
            class TitleBuilder {

                @ColorInt
                @Serializable(with = IntAsColorStringSerializer::class)
                var unreadTextColor: Int? = null

                @ColorInt
                @Serializable(with = IntAsColorStringSerializer::class)
                var readTextColor: Int? = null
            }
        }

        @UiThemeDsl
        @Serializable
        class RectangularTileBuilder {

            val title = TitleBuilder()

            fun title(block: TitleBuilder.() -> Unit) {
                block(title)
            }

            // Inside this class, ChipBuilder resolves to the nested class declared below, whose
            // only setting is alignment.
            val chip = ChipBuilder()

            fun chip(block: ChipBuilder.() -> Unit) {
                block(chip)
            }

            val unreadIndicator = UnreadIndicatorBuilder()

            fun unreadIndicator(block: UnreadIndicatorBuilder.() -> Unit) {
                block(unreadIndicator)
            }

            // Padding in dp
            @Dimension(unit = Dimension.DP)
            var padding: Int? = null

            val liveChip = LiveChipBuilder()

            fun liveChip(block: LiveChipBuilder.() -> Unit) {
                block(liveChip)
            }

            @UiThemeDsl
            @Serializable
            class ChipBuilder {
                /**
                 * The alignment is held as an Int but serialized as a string by
                 * AlignmentAsStringSerializer, and stays null until it is assigned.
                 */
                @Serializable(with = AlignmentAsStringSerializer::class)
                var alignment: Int? = null
            }

            @Serializable
            @UiThemeDsl
            class TitleBuilder {
                @Serializable(IntAsColorStringSerializer::class)
                @ColorInt
                var textColor: Int? = null
            }

            @Serializable
            @UiThemeDsl
            class UnreadIndicatorBuilder {
                @Serializable(IntAsColorStringSerializer::class)
                @ColorInt
                var backgroundColor: Int? = null

                @Serializable(IntAsColorStringSerializer::class)
                @ColorInt
                var textColor: Int? = null

                @Dimension(unit = Dimension.SP)
                var textSize: Int? = null

                var image: StorytellerResource.StorytellerDrawable? = null

                @Serializable(IntAsColorStringSerializer::class)
                @ColorInt
                var borderColor: Int? = null
            }
        }
    }
}
