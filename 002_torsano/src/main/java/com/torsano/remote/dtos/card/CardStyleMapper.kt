/*
 * Turns an optional card style DTO into a fully populated CardStyleModel, filling every unset
 * value with a fixed fallback. toCardStyle handles the card-level fields. It calls toCardTextStyle
 * once each for the heading, the subheading and, when present, the button title. Each call passes
 * the size and line height that suit that text role. A null DTO, or a null field within one, gets
 * the same fallback in both paths, so callers never need to handle a missing text style.
 */
package com.torsano.remote.dtos.card

import com.torsano.domain.entities.card.CardButtonStyleModel
import com.torsano.domain.entities.card.CardStyleModel
import com.torsano.domain.entities.card.CardTextStyleModel
import com.torsano.domain.entities.card.TextAlignmentType
import com.torsano.domain.entities.card.TextCaseType
import com.torsano.domain.entities.card.TextLengthModeType

internal object CardStyleMapper {

    internal fun toCardStyle(
        cardStyleDto: CardStyleDto?,
    ): CardStyleModel {
        // These three size and line-height pairs are heading 22/28, subheading 16/21 and button
        // title 16/21. Both branches below pass the same pairs, so a missing DTO and a missing
        // field fall back to identical values.
        val defaultHeadingTextSize = 22
        val defaultHeadingLineHeight = 28
        val defaultSubHeadingTextSize = 16
        val defaultSubHeadingLineHeight = 21
        val defaultButtonTextSize = 16
        val defaultButtonLineHeight = 21

        // If card style was not set use default values
        if (cardStyleDto == null) {
            // With no DTO, every field takes the value the non-null branch would use for an absent
            // field, and no button style is built.
            return CardStyleModel(
                // Default text length mode - fixed (truncated)
                textLengthMode = TextLengthModeType.FIXED,
                // Default text alignment - left
                textAlignment = TextAlignmentType.LEFT,
                // Default padding - 12
                padding = 12,
                // Default margin horizontal - 0
                marginHorizontal = 0,
                // Default corner radius - null
                cornerRadius = null,
                // Default headings spacing - 3
                headingsSpacing = 3,
                // No default button spacing
                buttonSpacing = null,
                // Dynamic type enabled by default
                dynamicTypeEnabled = true,
                // No default background color for light mode
                backgroundColorLight = null,
                // No default background color for dark mode
                backgroundColorDark = null,
                // Default text style for heading
                heading = toCardTextStyle(
                    textStyleDto = CardTextStyleDto(),
                    defaultTextSize = defaultHeadingTextSize,
                    defaultLineHeight = defaultHeadingLineHeight,
                ),
                // Default text style for subheading
                subHeading = toCardTextStyle(
                    textStyleDto = CardTextStyleDto(),
                    defaultTextSize = defaultSubHeadingTextSize,
                    defaultLineHeight = defaultSubHeadingLineHeight,
                ),
                // Default button style - null
                button = null,
            )
        }

        // Each value present in the DTO wins, and an absent one gets the fallback shown above.
        // cornerRadius, buttonSpacing and both background colors have no fallback and stay null
        // when absent.
        return CardStyleModel(
            textLengthMode = cardStyleDto.textLengthMode ?: TextLengthModeType.FIXED,
            textAlignment = cardStyleDto.textAlignment ?: TextAlignmentType.LEFT,
            padding = cardStyleDto.padding ?: 12,
            marginHorizontal = cardStyleDto.marginHorizontal ?: 0,
            cornerRadius = cardStyleDto.cornerRadius,
            headingsSpacing = cardStyleDto.headingsSpacing ?: 3,
            buttonSpacing = cardStyleDto.buttonSpacing,
            dynamicTypeEnabled = cardStyleDto.dynamicTypeEnabled ?: true,
            backgroundColorLight = cardStyleDto.backgroundColorLight,
            backgroundColorDark = cardStyleDto.backgroundColorDark,
            heading = toCardTextStyle(
                textStyleDto = cardStyleDto.heading,
                defaultTextSize = defaultHeadingTextSize,
                defaultLineHeight = defaultHeadingLineHeight,
            ),
            subHeading = toCardTextStyle(
                textStyleDto = cardStyleDto.subHeading,
                defaultTextSize = defaultSubHeadingTextSize,
                defaultLineHeight = defaultSubHeadingLineHeight,
            ),
            button = cardStyleDto.button?.let { buttonStyleDto ->
                val buttonTextStyle = toCardTextStyle(
                    textStyleDto = buttonStyleDto.title,
                    defaultTextSize = defaultButtonTextSize,
                    defaultLineHeight = defaultButtonLineHeight,
                )

                // The alignment of the button's text style takes precedence over the button's own alignment
                val buttonTextAlignment = buttonTextStyle.textAlignment ?: buttonStyleDto.textAlignment

                // A new text style is built from buttonTextStyle with only the alignment replaced.
                // toCardTextStyle never supplies a default alignment, so the button's own
                // alignment applies whenever the title DTO leaves it unset. Colors, outline and
                // corner radius come from the button DTO unchanged, nulls included.
                CardButtonStyleModel(
                    title = CardTextStyleModel(
                        font = buttonTextStyle.font,
                        textSize = buttonTextStyle.textSize,
                        lineHeight = buttonTextStyle.lineHeight,
                        textCase = buttonTextStyle.textCase,
                        letterSpacing = buttonTextStyle.letterSpacing,
                        textAlignment = buttonTextAlignment,
                        textColor = buttonTextStyle.textColor,
                        textBelowContentColorLight = buttonTextStyle.textBelowContentColorLight,
                        textBelowContentColorDark = buttonTextStyle.textBelowContentColorDark,
                    ),
                    backgroundColor = buttonStyleDto.backgroundColor,
                    outlineColor = buttonStyleDto.outlineColor,
                    outlineWidth = buttonStyleDto.outlineWidth,
                    cornerRadius = buttonStyleDto.cornerRadius,
                )
            },
        )
    }

    /**
     * Caller-supplied defaults let one method serve all three text roles. For example, textSize 30
     * and lineHeight null with defaults 22/28 give size 30, line height 28, case DEFAULT and
     * letter spacing 0.
     */
    internal fun toCardTextStyle(
        textStyleDto: CardTextStyleDto?,
        defaultTextSize: Int,
        defaultLineHeight: Int,
    ): CardTextStyleModel =
        if (textStyleDto == null) {
            // A null DTO gives the same result as a DTO whose fields are all null.
            CardTextStyleModel(
                // No default font
                font = null,
                // Default text size
                textSize = defaultTextSize,
                // Default line height
                lineHeight = defaultLineHeight,
                // Default text case - DEFAULT
                textCase = TextCaseType.DEFAULT,
                // Default letter spacing - 0
                letterSpacing = 0,
                // No default text alignment
                textAlignment = null,
                // No default text color
                textColor = null,
                // No default text color for light below content
                textBelowContentColorLight = null,
                // No default text color for dark below content
                textBelowContentColorDark = null,
            )
        } else {
            CardTextStyleModel(
                font = textStyleDto.font,
                textSize = textStyleDto.textSize ?: defaultTextSize,
                lineHeight = textStyleDto.lineHeight ?: defaultLineHeight,
                textCase = textStyleDto.textCase ?: TextCaseType.DEFAULT,
                letterSpacing = textStyleDto.letterSpacing ?: 0,
                textAlignment = textStyleDto.textAlignment,
                textColor = textStyleDto.textColor,
                textBelowContentColorLight = textStyleDto.textBelowContentColorLight,
                textBelowContentColorDark = textStyleDto.textBelowContentColorDark,
            )
        }
}
