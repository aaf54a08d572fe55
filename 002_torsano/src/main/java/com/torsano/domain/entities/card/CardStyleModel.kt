/*
 * Describes how cards are laid out and styled: text sizing and alignment, padding, margins, corner
 * radius, spacing, light and dark background colours, and the heading, subheading and optional
 * button styles.
 */
package com.torsano.domain.entities.card

/**
 * @property textLengthMode Defines how text within a card is sized.
 * @property textAlignment The alignment of the text.
 * @property marginHorizontal The horizontal margin of the card.
 * @property cornerRadius The default corner radius of a card.
 * @property headingsSpacing The spacing between the heading, subheading, and button.
 * @property backgroundColorLight The background colour in light mode.
 * @property backgroundColorDark The background colour in dark mode.
 * @property heading A text style for the heading text within cards.
 * @property subHeading A text style for the subheading text within cards.
 * @property button A style to apply to a card's button, if any.
 */
data class CardStyleModel(
    val textLengthMode: TextLengthModeType,
    val textAlignment: TextAlignmentType,
    val padding: Int,
    val marginHorizontal: Int,
    val cornerRadius: Int?,
    val headingsSpacing: Int,
    val buttonSpacing: Int?,
    val dynamicTypeEnabled: Boolean,
    val backgroundColorLight: String?,
    val backgroundColorDark: String?,
    val heading: CardTextStyleModel,
    val subHeading: CardTextStyleModel,
    val button: CardButtonStyleModel?
) {
    /**
     * Used when only sizing, alignment, margin, corner radius and the text and button styles are
     * given, it fills the rest with fixed values: padding 12, headingsSpacing 3, buttonSpacing
     * null, dynamicTypeEnabled true, and both background colours null.
     */
    constructor(
        textLengthMode: TextLengthModeType, textAlignment: TextAlignmentType, marginHorizontal: Int, cornerRadius: Int?,
        heading: CardTextStyleModel, subHeading: CardTextStyleModel, button: CardButtonStyleModel?
    ) : this(
        textLengthMode,
        textAlignment,
        12,
        marginHorizontal,
        cornerRadius,
        3,
        null,
        true,
        null,
        null,
        heading,
        subHeading,
        button
    )
}
