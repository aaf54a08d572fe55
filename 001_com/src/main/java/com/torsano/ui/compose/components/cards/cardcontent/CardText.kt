/*
 * Renders card text in one of two ways chosen by textLengthMode. TRUNCATE gives a standard Text
 * capped at two lines with an ellipsis. Any other mode hands the text to AutoSizeText with the
 * same style, alignment and modifier.
 */
package com.torsano.ui.compose.components.cards.cardcontent

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.torsano.domain.entities.card.TextLengthMode
import com.torsano.ui.util.AutoSizeText

/**
 * Composable function that displays text within a card, either truncated to two lines
 * or auto-sized depending on [textLengthMode].
 *
 * @param text The text content to display
 * @param style The [TextStyle] to apply to the text
 * @param textLengthMode Whether the text is truncated or auto-sized
 * @param textAlign The alignment of the text
 * @param modifier Optional [Modifier] to apply to the composable
 */
@Composable
internal fun CardText(
    text: String,
    style: TextStyle,
    textLengthMode: TextLengthMode,
    textAlign: TextAlign,
    modifier: Modifier = Modifier,
) {
    // Only TRUNCATE is checked, so every other TextLengthMode value falls through to auto-sizing.
    if (textLengthMode == TextLengthMode.TRUNCATE) {
        // With maxLines = 2 and Ellipsis, longer text is cut at the end of the second line.
        Text(
            text = text,
            modifier = modifier,
            textAlign = textAlign,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = style
        )
    } else {
        AutoSizeText(
            text = text,
            primaryStyle = style,
            textAlign = textAlign,
            modifier = modifier,
            0L
        )
    }
}
