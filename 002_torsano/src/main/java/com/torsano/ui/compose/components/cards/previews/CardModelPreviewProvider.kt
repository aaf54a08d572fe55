/*
 * Defines CardUiModel fixtures for Compose previews and for the collection fixtures in
 * CardCollectionUiModelPreviewProvider, which reads them by name from the companion. Each fixture
 * sets a full theme: a behavior with title and subtitle flags, a style with text length mode,
 * alignment, spacing and border radius, separate title and subtitle text styles, and in some
 * fixtures a button style. From one fixture to the next, only one or a few settings change, such
 * as aspect ratio, background type, action type, text length mode or button look. The instance
 * sequence exposes only the first three fixtures to tooling.
 */
package com.torsano.ui.compose.components.cards.previews

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.torsano.domain.entities.Action
import com.torsano.domain.entities.card.AspectRatio
import com.torsano.domain.entities.card.CardBackgroundModel
import com.torsano.domain.entities.card.CardBackgroundType
import com.torsano.domain.entities.card.CardBehaviorModel
import com.torsano.domain.entities.card.CardButtonStyleModel
import com.torsano.domain.entities.card.CardInteractionStatus
import com.torsano.domain.entities.card.CardStyleModel
import com.torsano.domain.entities.card.CardTextStyleModel
import com.torsano.domain.entities.card.CardThemeModel
import com.torsano.domain.entities.card.TextAlignment
import com.torsano.domain.entities.card.TextCase
import com.torsano.domain.entities.card.TextLengthMode
import com.torsano.domain.settings.entities.ActionType
import com.torsano.ui.compose.components.cards.CardUiModel

/**
 * The class is public, while both collection providers are internal, so code outside this module
 * can also read its companion fixtures.
 */
class CardModelPreviewProvider : PreviewParameterProvider<CardUiModel> {
    override val values: Sequence<CardUiModel>
        get() = previewCards

    /**
     * The fixtures are plain vals, built once when the class loads and shared by every reader, so
     * editing one changes every standalone preview and every collection fixture that refers to it.
     */
    companion object {
        /**
         * A square RATIO_1_1 image card with centered text, where showsSubtitle and the theme
         * behavior both say true. It is the only fixture with spacingBetweenTitleAndSubtitle of 0,
         * and it leaves out fontColor on the title and subtitle, so those take whatever default
         * CardTextStyleModel declares. Its button style sets uppercase, single-line, centered text
         * in #FFFFFF on a #007AFF fill, with radius 8 to match the card's own borderRadius of 8.
         * Both singleCardCollection and multipleCardCollection include it.
         */
        val cardUiModelPreview1 = CardUiModel(
            id = "card-1",
            title = "Featured Story",
            subtitle = "Check out our latest content",
            background = CardBackgroundModel(
                type = CardBackgroundType.IMAGE,
                media = "https://example.com/image.jpg",
                thumbnailUrl = "https://example.com/image.jpg"
            ),
            aspectRatio = AspectRatio.RATIO_1_1,
            showsSubtitle = true,
            action = Action(actionType = ActionType.WEB),
            theme = CardThemeModel(
                behavior = CardBehaviorModel(
                    showsTitle = true,
                    showsSubtitle = true
                ),
                style = CardStyleModel(
                    textLengthMode = TextLengthMode.TRUNCATE,
                    textAlignment = TextAlignment.CENTER,
                    spacingBetweenTitleAndSubtitle = 0,
                    borderRadius = 8,
                    titleStyle = CardTextStyleModel(
                        fontSize = 22,
                        lineHeight = 28,
                        textCase = TextCase.DEFAULT,
                        maxLines = 0
                    ),
                    subtitleStyle = CardTextStyleModel(
                        fontSize = 16,
                        lineHeight = 21,
                        textCase = TextCase.DEFAULT,
                        maxLines = 0
                    ),
                    buttonStyle = CardButtonStyleModel(
                        textStyle = CardTextStyleModel(
                            fontSize = 16,
                            lineHeight = 20,
                            textCase = TextCase.UPPER,
                            maxLines = 1,
                            textAlignment = TextAlignment.CENTER,
                            fontColor = "#FFFFFF",
                        ),
                        backgroundColor = "#007AFF",
                        borderRadius = 8
                    )
                )
            ),
            customAction = "Tap To Start",
            interactionStatus = CardInteractionStatus(
                viewed = false,
                liked = false
            )
        )

        /**
         * A wide RATIO_16_9 card where the model sets showsSubtitle to false and the theme
         * behavior sets it to true, so the preview shows the result when the two flags disagree.
         * Text is start-aligned with spacing 16 and radius 20. The title is forced to uppercase in
         * #000000, while the subtitle keeps the default case in #666666, and both set
         * textAlignment to null. It has no buttonStyle, so the button takes the CardStyleModel
         * default, and multipleCardCollection places it first.
         */
        val cardUiModelPreview2 = CardUiModel(
            id = "card-2",
            title = "Latest Clip",
            subtitle = "Watch our newest video",
            background = CardBackgroundModel(
                type = CardBackgroundType.IMAGE,
                media = "https://example.com/video.mp4",
                thumbnailUrl = "https://example.com/thumbnail.jpg"
            ),
            aspectRatio = AspectRatio.RATIO_16_9,
            showsSubtitle = false,
            action = Action(actionType = ActionType.WEB),
            theme = CardThemeModel(
                behavior = CardBehaviorModel(
                    showsTitle = true,
                    showsSubtitle = true
                ),
                style = CardStyleModel(
                    textLengthMode = TextLengthMode.TRUNCATE,
                    textAlignment = TextAlignment.START,
                    spacingBetweenTitleAndSubtitle = 16,
                    borderRadius = 20,
                    titleStyle = CardTextStyleModel(
                        fontSize = 22,
                        lineHeight = 28,
                        textCase = TextCase.UPPER,
                        maxLines = 0,
                        textAlignment = null,
                        fontColor = "#000000"
                    ),
                    subtitleStyle = CardTextStyleModel(
                        fontSize = 16,
                        lineHeight = 21,
                        textCase = TextCase.DEFAULT,
                        maxLines = 0,
                        textAlignment = null,
                        fontColor = "#666666"
                    )
                )
            ),
            customAction = "Tap To Start",
            interactionStatus = CardInteractionStatus(
                viewed = false,
                liked = false,
            )
        )

        /**
         * A portrait RATIO_3_4 card with customAction null, and with fontColor and textAlignment
         * null on both the title and the subtitle, so none of those overrides is present.
         * Alignment then comes only from the style-level START, with spacing 12 and radius 16.
         * Showing the title and subtitle stays switched on in both the model and the behavior. It
         * backs threeByFourCardCollection.
         */
        val cardUiModelPreview3x4 = CardUiModel(
            id = "card-3",
            title = "Portrait Highlight",
            subtitle = "Three by four cards now render through the same card path.",
            background = CardBackgroundModel(
                type = CardBackgroundType.IMAGE,
                media = "https://example.com/portrait-image.jpg",
                thumbnailUrl = "https://example.com/portrait-image.jpg"
            ),
            aspectRatio = AspectRatio.RATIO_3_4,
            showsSubtitle = true,
            action = Action(actionType = ActionType.WEB),
            theme = CardThemeModel(
                behavior = CardBehaviorModel(
                    showsTitle = true,
                    showsSubtitle = true
                ),
                style = CardStyleModel(
                    textLengthMode = TextLengthMode.TRUNCATE,
                    textAlignment = TextAlignment.START,
                    spacingBetweenTitleAndSubtitle = 12,
                    borderRadius = 16,
                    titleStyle = CardTextStyleModel(
                        fontSize = 22,
                        lineHeight = 28,
                        textCase = TextCase.DEFAULT,
                        maxLines = 0,
                        textAlignment = null,
                        fontColor = null
                    ),
                    subtitleStyle = CardTextStyleModel(
                        fontSize = 16,
                        lineHeight = 21,
                        textCase = TextCase.DEFAULT,
                        maxLines = 0,
                        textAlignment = null,
                        fontColor = null
                    )
                )
            ),
            customAction = null,
            interactionStatus = CardInteractionStatus(
                viewed = false,
                liked = false,
            )
        )

        /**
         * The only fixture with TextLengthMode.RESIZE; every other fixture uses TRUNCATE. The
         * title and subtitle are long placeholder paragraphs that cannot fit a 16:9 card at font
         * sizes 22 and 16, so the preview shows how the RESIZE handling deals with overflowing
         * text. It also has the largest borderRadius, 30, and the only subtitle fontColor of
         * #FFFF00, and it backs resizeTextCardCollection.
         */
        val resizeTextCardUiModelPreview = CardUiModel(
            id = "card-2",
            title = "Latest Clip. Lorem Ipsum is simply dummy text of the printing Lorem Ipsum has been the industry's standard dummy text ever since the 1500s, when an unknown printer took a galley of type and scrambled it to make a type specimen book." ,
            subtitle = "Watch our newest video. Lorem Ipsum is simply dummy text of the printing and typesetting industry. Lorem Ipsum has been the industry's standard dummy text ever since the 1500s, when an unknown printer took a galley of type and scrambled it to make a type specimen book.",
            background = CardBackgroundModel(
                type = CardBackgroundType.IMAGE,
                media = "https://example.com/video.mp4",
                thumbnailUrl = "https://example.com/thumbnail.jpg"
            ),
            aspectRatio = AspectRatio.RATIO_16_9,
            showsSubtitle = true,
            action = Action(actionType = ActionType.WEB),
            theme = CardThemeModel(
                behavior = CardBehaviorModel(
                    showsTitle = true,
                    showsSubtitle = true
                ),
                style = CardStyleModel(
                    textLengthMode = TextLengthMode.RESIZE,
                    textAlignment = TextAlignment.START,
                    spacingBetweenTitleAndSubtitle = 16,
                    borderRadius = 30,
                    titleStyle = CardTextStyleModel(
                        fontSize = 22,
                        lineHeight = 28,
                        textCase = TextCase.UPPER,
                        maxLines = 0,
                        textAlignment = null,
                        fontColor = null
                    ),
                    subtitleStyle = CardTextStyleModel(
                        fontSize = 16,
                        lineHeight = 21,
                        textCase = TextCase.DEFAULT,
                        maxLines = 0,
                        textAlignment = null,
                        fontColor = "#FFFF00"
                    ),
                )
            ),
            customAction = "Tap To Start",
            interactionStatus = CardInteractionStatus(
                viewed = false,
                liked = false,
            )
        )

        /**
         * The only fixture with a VIDEO background, whose media is an mp4 with a separate
         * thumbnail image. It is also the only one whose action is STORY with a storyId instead of
         * WEB. It sets textAlignment END, borderRadius null, and a fontFamily name on the title,
         * subtitle and button text. The button has backgroundColor null, a border color,
         * borderWeight 2 and radius 12, which gives an outline in contrast to the filled button of
         * cardUiModelPreview1. It pairs a long title with showsSubtitle false under TRUNCATE and
         * backs cardVideosCollection.
         */
        val cardUiVideoPreview1 = CardUiModel(
            id = "card-2",
            title = "Latest Clip. Lorem Ipsum is simply dummy text of the printing Lorem Ipsum has been the industry's standard dummy text ever since the 1500s, when an unknown printer took a galley of type and scrambled it to make a type specimen book." ,
            subtitle = "Watch our newest video.",
            background = CardBackgroundModel(
                type = CardBackgroundType.VIDEO,
                media = "https://media.sample.example/assets/pages/sample/asset.mp4",
                thumbnailUrl = "https://media.sample.example/assets/pages/sample/AssetImage.jpg"
            ),
            aspectRatio = AspectRatio.RATIO_16_9,
            showsSubtitle = false,
            action = Action(
                actionType = ActionType.STORY,
                storyId = "39da9c41-e7d7-2999-02bd-3a19061a9871")
                ,
            theme = CardThemeModel(
                behavior = CardBehaviorModel(
                    showsTitle = true,
                    showsSubtitle = true
                ),
                style = CardStyleModel(
                    textLengthMode = TextLengthMode.TRUNCATE,
                    textAlignment = TextAlignment.END,
                    spacingBetweenTitleAndSubtitle = 16,
                    borderRadius = null,
                    titleStyle = CardTextStyleModel(
                        fontSize = 22,
                        lineHeight = 28,
                        textCase = TextCase.DEFAULT,
                        maxLines = 0,
                        textAlignment = null,
                        fontColor = "#000000",
                        fontFamily = "Verdana-Italic"
                    ),
                    subtitleStyle = CardTextStyleModel(
                        fontSize = 16,
                        lineHeight = 21,
                        textCase = TextCase.DEFAULT,
                        maxLines = 0,
                        textAlignment = null,
                        fontColor = "#666666",
                        fontFamily = "Verdana-Italic"
                    ),
                    buttonStyle = CardButtonStyleModel(
                        textStyle = CardTextStyleModel(
                            fontSize = 14,
                            lineHeight = 18,
                            textCase = TextCase.DEFAULT,
                            maxLines = 0,
                            textAlignment = TextAlignment.CENTER,
                            fontColor = "#007AFF",
                            fontFamily = "Verdana-Italic",
                        ),
                        backgroundColor = null,
                        borderColor = "#007AFF",
                        borderWeight = 2,
                        borderRadius = 12,
                    )
                ),

            ),
            customAction = "Tap To Start",
            interactionStatus = CardInteractionStatus(
                viewed = false,
                liked = false,
            )
        )

        /**
         * Copies the layout of cardUiModelPreview2: 16:9, START alignment, spacing 16, radius 20,
         * an uppercase #000000 title and a #666666 subtitle. It adds a button that has both a fill
         * and a border: text size 18 in #FFFFFF, background #FF6B35, and a #FF8C61 border with
         * weight 3 and radius 24. It is the one fixture that combines a button fill and a border,
         * and clientCardCollection refers to it.
         */
        val clientCardUiPreview = CardUiModel(
            id = "card-2",
            title = "Sample Card" ,
            subtitle = "Use Cards to build and publish engaging content to your app.",
            background = CardBackgroundModel(
                type = CardBackgroundType.IMAGE,
                media = "https://example.com/video.mp4",
                thumbnailUrl = "https://example.com/thumbnail.jpg"
            ),
            aspectRatio = AspectRatio.RATIO_16_9,
            showsSubtitle = false,
            action = Action(actionType = ActionType.WEB),
            theme = CardThemeModel(
                behavior = CardBehaviorModel(
                    showsTitle = true,
                    showsSubtitle = true
                ),
                style = CardStyleModel(
                    textLengthMode = TextLengthMode.TRUNCATE,
                    textAlignment = TextAlignment.START,
                    spacingBetweenTitleAndSubtitle = 16,
                    borderRadius = 20,
                    titleStyle = CardTextStyleModel(
                        fontSize = 22,
                        lineHeight = 28,
                        textCase = TextCase.UPPER,
                        maxLines = 0,
                        textAlignment = null,
                        fontColor = "#000000"
                    ),
                    subtitleStyle = CardTextStyleModel(
                        fontSize = 16,
                        lineHeight = 21,
                        textCase = TextCase.DEFAULT,
                        maxLines = 0,
                        textAlignment = null,
                        fontColor = "#666666"
                    ),
                    buttonStyle = CardButtonStyleModel(
                        textStyle = CardTextStyleModel(
                            fontSize = 18,
                            lineHeight = 22,
                            textCase = TextCase.DEFAULT,
                            maxLines = 0,
                            textAlignment = TextAlignment.CENTER,
                            fontColor = "#FFFFFF",
                        ),
                        backgroundColor = "#FF6B35",
                        borderColor = "#FF8C61",
                        borderWeight = 3,
                        borderRadius = 24,
                    )
                ),
            ),
            customAction = "Tap To Start",
            interactionStatus = CardInteractionStatus(
                viewed = false,
                liked = false,
            )
        )
    }

    /**
     * Holds only the first three fixtures, which are built before this sequence because they are
     * companion properties. The RESIZE, video and client fixtures are left out here and are
     * referenced from CardCollectionUiModelPreviewProvider instead.
     */
    private val previewCards = sequenceOf(
        cardUiModelPreview1,
        cardUiModelPreview2,
        cardUiModelPreview3x4
    )
}
